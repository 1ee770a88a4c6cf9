/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): the area in square
 * metres of the box between two corners.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class AreaUtil {

    public static double calculateArea(LatLng northeast, LatLng southwest) {
        double height = DistanceUtil.getDistance(new LatLng(northeast.latitude, southwest.longitude), southwest);
        double midLat = (northeast.latitude + southwest.latitude) / 2;
        double width = DistanceUtil.getDistance(new LatLng(midLat, southwest.longitude), new LatLng(midLat, northeast.longitude));
        return width * height;
    }
}
