/*
 * One restaurant collection point with contact details, today's bins and weight, and coordinates.
 * hasLocationData should gate changedPoint, because a point stored as 0,0 would still be converted
 * into a real-looking map position.
 */
package com.valdanix.app.czhw.eat.entity;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.utils.LocationTransUtils;

import java.io.Serializable;

/**
 * 餐企（收运点）：当天收运桶数与重量，坐标为国测局坐标
 */
public class CollectPointDataInfo implements Serializable {

    private String id;
    private String name;
    private String contactPerson;
    private String phoneNumber;
    private int collectTrashSumNum;
    private double collectWeigh;
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 当天已收运桶数，0 为未收
     */
    public int getCollectTrashSumNum() {
        return collectTrashSumNum;
    }

    /**
     * 当天收运量（kg）
     */
    public double getCollectWeigh() {
        return collectWeigh;
    }

    /**
     * Either axis being exactly 0 counts as no location; for example latitude 31.7 with longitude
     * 0 returns false.
     */
    public boolean hasLocationData() {
        return latitude != 0 && longitude != 0;
    }

    /**
     * 百度地图坐标
     */
    public LatLng changedPoint() {
        // Converts from national survey to Baidu coordinates on every call, whether or not
        // hasLocationData is true.
        return LocationTransUtils.gcj2bd(new LatLng(latitude, longitude));
    }
}
