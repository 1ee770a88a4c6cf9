/*
 * One table row per area, holding the trip count and net weight as received.
 */
package com.valdanix.app.czhw.live.entity;

/**
 * 列表的一行：区域名称、车次与净重
 */
public class LiveTableDataInfo {

    private String name;
    private int carCount;
    private double netWeight;

    public String getName() {
        return name;
    }

    public int getCarCount() {
        return carCount;
    }

    public double getNetWeight() {
        return netWeight;
    }
}
