/*
 * One point of a vehicle's past track, holding coordinates, speed, direction and fix time, with a
 * helper that turns the coordinates into a map point.
 */
package com.valdanix.gps.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * Desc：车辆历史轨迹信息
 */

public class CarHistoryPosition {
    private double latitudeDone;    // 纬度
    private double speed;           // 速度
    private double longitudeDone;   // 经度
    private String equipmentTime;   // 定位时间
    private double gpsDirection;    // 方向

    public double getLatitudeDone() {
        return latitudeDone;
    }

    public void setLatitudeDone(double latitudeDone) {
        this.latitudeDone = latitudeDone;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getLongitudeDone() {
        return longitudeDone;
    }

    public void setLongitudeDone(double longitudeDone) {
        this.longitudeDone = longitudeDone;
    }

    public String getEquipmentTime() {
        return equipmentTime;
    }

    public void setEquipmentTime(String equipmentTime) {
        this.equipmentTime = equipmentTime;
    }

    public double getGpsDirection() {
        return gpsDirection;
    }

    public void setGpsDirection(double gpsDirection) {
        this.gpsDirection = gpsDirection;
    }

    /**
     * Requires both values to be strictly positive, unlike the location classes that only reject
     * zero, so a zero or negative coordinate yields null. No coordinate conversion is applied, and
     * callers get the stored values as they are.
     */
    public LatLng getPosition() {
        return longitudeDone > 0 && latitudeDone > 0 ? new LatLng(latitudeDone, longitudeDone) : null;
    }
}
