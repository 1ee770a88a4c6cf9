/*
 * Stand-in for MPAndroidChart (not served by any registry): the data sets of a bubble chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleData extends ChartData<IBubbleDataSet> {

    public BubbleData() {
    }

    public BubbleData(IBubbleDataSet... sets) {
        super(sets);
    }

    public BubbleData(List<IBubbleDataSet> sets) {
        super(sets);
    }
}
