package com.valdanix.baidu.listeners;

import com.baidu.location.BDLocation;

/**
 * a listener for locating
 */
public interface OnLocationBackListener {

    /**
     * calls when start locating
     */
    void onStart();

    /**
     * calls when locating is failed
     *
     * @param errorCode location error code
     * @param msg       location error message
     */
    void onFailed(int errorCode, String msg);

    /**
     * calls when locating is success
     *
     * @param latitude    latitude of GPS
     * @param longitude   longitude of GPS
     * @param strLocation now address
     * @param location    {@link BDLocation}
     */
    void onSuccess(double latitude, double longitude, String strLocation, BDLocation location);
}
