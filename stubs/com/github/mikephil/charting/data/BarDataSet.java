/*
 * Stand-in for MPAndroidChart (not served by any registry): bars, single or stacked (with a label
 * per stack part).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    @Override
    protected float lowest(BarEntry e) {
        return Math.min(0, e.getY());
    }
}
