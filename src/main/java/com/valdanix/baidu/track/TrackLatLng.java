package com.valdanix.baidu.track;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * Serializable holder of raw coordinates, used so track points can be passed where the map LatLng
 * cannot.
 */
public class TrackLatLng implements Serializable {

    private double latitude;
    private double longitude;
    /**
     * -1 means not placed in a point list; only constructors given an index set another value.
     */
    private int position = -1;//在轨迹点列表中的位置，为了移动轨迹点做的记录
    private boolean firstPoint;//是否是轨迹起点
    private String timeStr;

    public TrackLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.position = -1;
    }

    public TrackLatLng(double latitude, double longitude, int position) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.position = position;
    }

    /**
     * Position keeps its field default of -1 here as well.
     */
    public TrackLatLng(double latitude, double longitude, String timeStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeStr = timeStr;
    }

    /**
     * @param latLng        坐标
     * @param isFirstPoint  是否是轨迹起点
     * @param positionIndex 在点列表中的位置
     */
    public TrackLatLng(LatLng latLng, boolean isFirstPoint, int positionIndex) {
        this.firstPoint = isFirstPoint;
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.position = positionIndex;
    }

    public TrackLatLng(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.position = -1;
    }

    public TrackLatLng(LatLng latLng, int position) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.position = position;
    }

    public TrackLatLng(LatLng latLng, String timeStr) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.timeStr = timeStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Builds a new LatLng on each call; changes to the returned object do not reach this point.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public boolean isFirstPoint() {
        return firstPoint;
    }

    public void setFirstPoint(boolean firstPoint) {
        this.firstPoint = firstPoint;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
