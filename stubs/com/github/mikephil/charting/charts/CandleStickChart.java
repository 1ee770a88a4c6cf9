/*
 * Stand-in for MPAndroidChart (not served by any registry): a candle stick chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;

public class CandleStickChart extends BarLineChartBase<CandleData> {

    public CandleStickChart(Context context) {
        this(context, null);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    /**
     * A selected candle gets no highlight lines here, unlike in MPAndroidChart.
     */
    @Override
    protected void drawChartData(Canvas canvas) {
        drawCandles(canvas, mData);
    }
}
