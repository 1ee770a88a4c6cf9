/*
 * Stand-in for MPAndroidChart (not served by any registry): bubbles sized by their entries' sizes.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> implements IBubbleDataSet {

    public BubbleDataSet(List<BubbleEntry> values, String label) {
        super(values, label);
    }

    /** The largest size, which gets the largest bubble. */
    public float getMaxSize() {
        float max = 0;
        for (BubbleEntry e : values) {
            max = Math.max(max, e.getSize());
        }
        return max;
    }

    public void setHighlightCircleWidth(float width) {
    }
}
