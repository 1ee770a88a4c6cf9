/*
 * The top level of the uncollected tree, area then street then restaurant.
 */
package com.valdanix.app.czhw.eat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域，含其下有未收餐企的街道
 */
public class UncollectedAreaDataInfo {

    private String areaId;
    private String areaName;
    /**
     * The list is public and starts empty, never null, so callers can fill it directly while
     * grouping restaurants by area.
     */
    public List<UncollectedStreetDataInfo> uncollectedStreetDataInfoList = new ArrayList<>();

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
