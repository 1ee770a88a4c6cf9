/*
 * Holds one area's collection figures: collectCount and approachCount as floats and carTimes as an
 * int. Instances make up the collectListData list in CollectStatusDataInfo. Unlike the String
 * totals, these values are numeric and default to 0 when never set.
 */
package com.valdanix.app.czhw.eat.entity;

public class CollectStatusCollectDataInfo {

    private String area;
    private float collectCount;
    private float approachCount;
    private int carTimes;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public float getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(float collectCount) {
        this.collectCount = collectCount;
    }

    public float getApproachCount() {
        return approachCount;
    }

    public void setApproachCount(float approachCount) {
        this.approachCount = approachCount;
    }

    public int getCarTimes() {
        return carTimes;
    }

    public void setCarTimes(int carTimes) {
        this.carTimes = carTimes;
    }
}
