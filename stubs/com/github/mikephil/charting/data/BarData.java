/*
 * Stand-in for MPAndroidChart (not served by any registry): bar data sets, the bars' width (in x
 * units) and their grouping side by side.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData() {
    }

    public BarData(IBarDataSet... sets) {
        super(sets);
    }

    public BarData(List<IBarDataSet> sets) {
        super(sets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Puts the data sets' bars side by side: group i starts at fromX + i * (group width), where a
     * group is one bar and one barSpace per data set plus groupSpace; each bar sits at its slot's
     * centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = dataSets.size();
        if (sets <= 1) {
            return;
        }
        float groupWidth = sets * (barWidth + barSpace) + groupSpace;
        int groups = 0;
        for (IBarDataSet set : dataSets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        for (int g = 0; g < groups; g++) {
            float start = fromX + g * groupWidth + groupSpace / 2f;
            for (int s = 0; s < sets; s++) {
                IBarDataSet set = dataSets.get(s);
                if (g < set.getEntryCount()) {
                    set.getEntryForIndex(g).setX(start + s * (barWidth + barSpace) + (barWidth + barSpace) / 2f);
                }
            }
        }
    }
}
