/*
 * Named bar chart row; its float array carries the bar-value annotation.
 */
package com.valdanix.base.test.chart.bean;

import com.valdanix.chart.annotations.BarChart.BarChartValueArray;

public class BarChartDataBean {

    public String name;

    @BarChartValueArray
    public float[] values;
}
