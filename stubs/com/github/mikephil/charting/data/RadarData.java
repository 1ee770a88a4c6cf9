/*
 * Stand-in for MPAndroidChart (not served by any registry): the data sets of a radar chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {

    public RadarData() {
    }

    public RadarData(IRadarDataSet... sets) {
        super(sets);
    }

    public RadarData(List<IRadarDataSet> sets) {
        super(sets);
    }
}
