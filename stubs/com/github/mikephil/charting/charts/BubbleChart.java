/*
 * Stand-in for MPAndroidChart (not served by any registry): a bubble chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;

public class BubbleChart extends BarLineChartBase<BubbleData> {

    public BubbleChart(Context context) {
        this(context, null);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    /**
     * Highlighted bubbles get no outline here, unlike in MPAndroidChart.
     */
    @Override
    protected void drawChartData(Canvas canvas) {
        drawBubbles(canvas, mData);
    }
}
