/*
 * Candlestick point holding the high and low shadow plus the open and close prices, each field
 * tagged with its own candle annotation.
 */
package com.valdanix.base.test.chart.bean;

import com.valdanix.chart.annotations.CandleChart.ChartClose;
import com.valdanix.chart.annotations.CandleChart.ChartOpen;
import com.valdanix.chart.annotations.CandleChart.ChartShadowH;
import com.valdanix.chart.annotations.CandleChart.ChartShadowL;

public class CandleDataBean {
    @ChartShadowH
    public float shadowH = 0;

    @ChartShadowL
    public float shadowL = 0;

    @ChartOpen
    public float open = 0;

    @ChartClose
    public float close = 0;
    
    /**
     * Arguments run shadow high, shadow low, open, close; swapping two floats still compiles but
     * fills the wrong annotated field.
     */
    public CandleDataBean(float shadowH, float shadowL, float open, float close) {
        this.shadowH = shadowH;
        this.shadowL = shadowL;
        this.open = open;
        this.close = close;
    }
}
