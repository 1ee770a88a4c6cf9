/*
 * Holds a collection vehicle's code, status, departure time and raw coordinates, and turns the
 * stored coordinates into a point for the Baidu map on request. It is Serializable, so it can be
 * passed whole inside an Intent or Bundle.
 */
package com.valdanix.app.czhw.eat.entity;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.utils.LocationTransUtils;

import java.io.Serializable;

/**
 * 收运车辆的位置与状态，坐标为国测局坐标
 */
public class CollectCarPointDataInfo implements Serializable {

    private String carId;
    private String carCode;
    private String carStatus;
    /**
     * 当天出车时间（毫秒）
     */
    private long startTime;
    private double latitude;
    private double longitude;

    public String getCarId() {
        return carId;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 百度地图坐标
     */
    public LatLng changedPoint() {
        // A new LatLng is built and converted on every call, with nothing cached, so callers that
        // draw often may want to keep the result.
        return LocationTransUtils.gcj2bd(new LatLng(latitude, longitude));
    }
}
