/*
 * Bubble chart point: a value and a size, each tagged with its chart annotation and set only
 * through the constructor.
 */
package com.valdanix.base.test.chart.bean;

import com.valdanix.chart.annotations.BubbleChart.ChartSize;
import com.valdanix.chart.annotations.ChartValue;

public class BubbleDataBean {
    @ChartValue
    public float value;

    @ChartSize
    public float size;

    public BubbleDataBean(float value, float size) {
        this.value = value;
        this.size = size;
    }
}
