package com.valdanix.baidu.cluster.projection;

import com.baidu.mapapi.model.LatLng;

/**
 * A projection from LatLng to a linear x,y system of Points.
 */
public class SphericalMercatorProjection {

    final double mWorldWidth;

    /**
     * Create a Mercator-like projection system.
     *
     * @param worldWidth the range of the mercator projection. 1 will map latitude and longitude
     * coordinates to the unit square. 256 will map coordinates to a 256D (device independent pixel)
     * square world map.
     */
    public SphericalMercatorProjection(double worldWidth) {
        mWorldWidth = worldWidth;
    }

    /**
     * Projects a LatLng using Mercator projection.
     */
    public Point toPoint(LatLng latLng) {
        double x = latLng.longitude / 360 + .5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // Latitude goes through sin then a log ratio, so y grows southward: the equator maps to
        // 0.5 and y is 0 or 1 only at the poles, where siny is ±1 and the ratio is infinite or
        // zero.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;

        return new Point(mWorldWidth * x, mWorldWidth * y);
    }

    /**
     * Un-projects a Point using the Mercator projection.
     */
    public LatLng toLatLng(Point point) {
        double x = point.x / mWorldWidth - 0.5;
        double lng = x * 360;

        double y = .5 - (point.y / mWorldWidth);
        // Inverse of toPoint: y = 0.5 gives exp(0) = 1, atan(1) * 2 = 90 degrees, so latitude is
        // 0.
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);

        return new LatLng(lat, lng);
    }
}
