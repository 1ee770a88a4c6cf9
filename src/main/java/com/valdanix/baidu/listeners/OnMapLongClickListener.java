package com.valdanix.baidu.listeners;

/**
 * Listening the event of map long clicking
 */
public interface OnMapLongClickListener {

    /**
     * event of map long click
     *
     * @param latitude  latitude of clicked position
     * @param longitude longitude of clicked position
     */
    void onMapLongClick(double latitude, double longitude);
}
