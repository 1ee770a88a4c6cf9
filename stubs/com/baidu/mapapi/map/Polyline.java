/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): a line through
 * points.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    List<LatLng> points;
    int color;
    int width;
    boolean dotted;
    BitmapDescriptor texture;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
        changed();
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }
}
