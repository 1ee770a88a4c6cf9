/*
 * One name-and-count pair for the vehicle statistics display.
 */
package com.valdanix.app.czhw.jcss.entity;

/**
 * 车辆统计的一项：名称与车辆数
 */
public class CarStatisticsDataInfo {

    private String name;
    private int total;

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }
}
