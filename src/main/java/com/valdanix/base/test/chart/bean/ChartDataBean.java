/*
 * Named chart point whose float value carries the chart-value annotation.
 */
package com.valdanix.base.test.chart.bean;

import com.valdanix.chart.annotations.ChartValue;

public class ChartDataBean {

    public String name;

    @ChartValue
    public float value;
}
