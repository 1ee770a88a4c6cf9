/*
 * Stand-in for MPAndroidChart (not served by any registry): the data sets of a candle chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleData extends ChartData<ICandleDataSet> {

    public CandleData() {
    }

    public CandleData(ICandleDataSet... sets) {
        super(sets);
    }

    public CandleData(List<ICandleDataSet> sets) {
        super(sets);
    }
}
