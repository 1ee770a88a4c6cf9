/*
 * Stand-in for MPAndroidChart (not served by any registry): bars, bubbles, lines, candles and
 * scatter points in one chart, drawn in the set order.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] drawOrder = DrawOrder.values();
    private boolean drawValueAboveBar = true;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * Empty in this stub, so the flag is ignored; MPAndroidChart draws a shadow behind each bar
     * when it is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Ignored here; in MPAndroidChart it makes a tap on a stacked bar highlight the whole bar.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected float xPadding() {
        return mData.getBarData() != null ? mData.getBarData().getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawChartData(Canvas canvas) {
        for (DrawOrder order : drawOrder) {
            switch (order) {
                case BAR:
                    drawBars(canvas, mData.getBarData(), drawValueAboveBar);
                    break;
                case BUBBLE:
                    drawBubbles(canvas, mData.getBubbleData());
                    break;
                case LINE:
                    drawLines(canvas, mData.getLineData());
                    break;
                case CANDLE:
                    drawCandles(canvas, mData.getCandleData());
                    break;
                default:
                    drawScatter(canvas, mData.getScatterData());
                    break;
            }
        }
    }
}
