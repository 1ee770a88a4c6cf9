package com.valdanix.baidu.listeners;

/**
 * Listening the event of map clicking
 */
public interface OnMapClickListener {

    /**
     * event of map click
     *
     * @param latitude  latitude of clicked position
     * @param longitude longitude of clicked position
     */
    void onMapClick(double latitude, double longitude);
}
