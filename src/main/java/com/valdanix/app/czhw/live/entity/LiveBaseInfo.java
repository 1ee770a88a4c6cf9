/*
 * Bean of summary totals: disposition count and car count kept as strings, net weight as a double.
 * Its setters and getters pass values straight through with no conversion; LiveDataInfo carries
 * one as its totalData.
 */
package com.valdanix.app.czhw.live.entity;

public class LiveBaseInfo {
    private String dispositionCount;
    private String carCount;
    private double netWgight;

    public String getDispositionCount() {
        return dispositionCount;
    }

    public void setDispositionCount(String dispositionCount) {
        this.dispositionCount = dispositionCount;
    }

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public double getNetWgight() {
        return netWgight;
    }

    public void setNetWgight(double netWgight) {
        this.netWgight = netWgight;
    }
}
