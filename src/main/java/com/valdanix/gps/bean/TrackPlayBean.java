/*
 * One point for track playback, pairing a map coordinate with a heading.
 */
package com.valdanix.gps.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * Desc：轨迹回放查询定位点
 */

public class TrackPlayBean {
    /**
     * Stays null until set; nothing here checks that a point was given.
     */
    private LatLng latLng;
    private double direction;

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
