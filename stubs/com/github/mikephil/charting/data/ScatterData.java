/*
 * Stand-in for MPAndroidChart (not served by any registry): the data sets of a scatter chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterData extends ChartData<IScatterDataSet> {

    public ScatterData() {
    }

    public ScatterData(IScatterDataSet... sets) {
        super(sets);
    }

    public ScatterData(List<IScatterDataSet> sets) {
        super(sets);
    }
}
