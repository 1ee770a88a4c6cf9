/*
 * The flat input to the uncollected tree: each restaurant carries its area and street, which lets
 * callers group restaurants into UncollectedAreaDataInfo and UncollectedStreetDataInfo.
 */
package com.valdanix.app.czhw.eat.entity;

/**
 * 当天未收运的餐企及其所在区域、街道
 */
public class UncollectedCompanyDataInfo {

    private String restaurantName;
    private UncollectedAreaDataInfo areaInfo;
    private UncollectedStreetDataInfo streetInfo;

    public String getRestaurantName() {
        return restaurantName;
    }

    public UncollectedAreaDataInfo getAreaInfo() {
        return areaInfo;
    }

    public UncollectedStreetDataInfo getStreetInfo() {
        return streetInfo;
    }
}
