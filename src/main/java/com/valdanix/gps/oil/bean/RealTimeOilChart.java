/*
 * One point of a real-time fuel chart: the constructor keeps the millisecond timestamp, an
 * hour-minute-second label made from it, and the fuel value as the @ChartValue field.
 */
package com.valdanix.gps.oil.bean;

import com.valdanix.chart.annotations.ChartValue;
import com.valdanix.common.utils.DateUtils;

public class RealTimeOilChart {
    @ChartValue
    public float oil;
    public long time;
    public String timeStr;

    public RealTimeOilChart(long time, double oil) {
        this.time = time;
        this.timeStr = DateUtils.formatTimeByMillisecond(time, DateUtils.dateFormatHMS);
        // Narrowing to float can drop precision from the double reading.
        this.oil = (float) oil;
    }
}
