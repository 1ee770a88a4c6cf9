/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): how the user's own
 * location is shown.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    final LocationMode mode;
    final BitmapDescriptor icon;
    final int accuracyFillColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
        this(mode, enableDirection, icon, 0x22_1E88E5, 0x661E88E5);
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.mode = mode;
        this.icon = icon;
        this.accuracyFillColor = accuracyCircleFillColor;
    }
}
