/*
 * The middle level of the uncollected tree, between area and restaurant.
 */
package com.valdanix.app.czhw.eat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 街道，含其下的未收餐企
 */
public class UncollectedStreetDataInfo {

    private String streetId;
    private String streetName;
    /**
     * The list is public and starts empty, so restaurants can be appended while grouping without a
     * null check.
     */
    public List<UncollectedCompanyDataInfo> uncollectedCompanyDataInfoList = new ArrayList<>();

    public String getStreetId() {
        return streetId;
    }

    public String getStreetName() {
        return streetName;
    }
}
