/*
 * Pie slice: the name is tagged as the label and the float as the value.
 */
package com.valdanix.base.test.chart.bean;

import com.valdanix.chart.annotations.ChartValue;
import com.valdanix.chart.annotations.PieChart.PieChartLabel;

public class PieDataBean {
    @PieChartLabel
    public String name;

    @ChartValue
    public float value;

    /**
     * The value comes first and the label second, the reverse of the field order.
     */
    public PieDataBean(float value, String name) {
        this.value = value;
        this.name = name;
    }
}
