/*
 * Line geometry helpers for track playback: slopes and intercepts for a segment in
 * latitude-of-longitude or longitude-of-latitude form, per-step distances that space filled points
 * along a line, and a marker heading for a segment. Double.MAX_VALUE marks an undefined slope
 * throughout.
 */
package com.valdanix.baidu.track;

import com.baidu.mapapi.model.LatLng;

/**
 * 轨迹工具类
 */
public class TrackUtil {

    public static final double DEFAULT_DISTANCE = 0.00005;
    /**
     * Mutable and shared by every caller; changing it changes the spacing of tracks densified
     * afterwards.
     */
    public static double DISTANCE = DEFAULT_DISTANCE;

    /**
     * 两个点构成的角度
     */
    public static double getAngle(LatLng from, LatLng to) {
        double ret = 0;
        double slope = getSlope(from, to);
        // Equal longitudes give 0 going north and 180 otherwise; other directions give east -90,
        // west 90, and slope 1 eastward gives 45 - 90 = -45.
        if (slope == Double.MAX_VALUE) {
            ret = (to.latitude > from.latitude) ? 0 : 180;
        } else {
            // atan only gives -90..90, so 180 is added when the direction is westward
            // (longitude decreasing). Subtracting 90 then converts to the marker's rotation frame.
            float deltAngle = (to.longitude - from.longitude) < 0 ? 180 : 0;
            ret = Math.atan(slope) / Math.PI * 180 + deltAngle - 90;
        }
        return ret;
    }

    /**
     * 求截距
     *
     * @param slope 斜率
     * @param from  一点
     */
    public static double getInterception(double slope, LatLng from) {
        // Rearranged from latitude = slope * longitude + b.
        double interception = from.latitude - from.longitude * slope;
        return interception;
    }

    /**
     * 求截距（x=hy+b形式）
     *
     * @param slope 斜率(h)
     * @param from  一点（y,x）
     */
    public static double getInterceptionY(double slope, LatLng from) {
        double interception = from.longitude - from.latitude * slope;
        return interception;
    }

    /**
     * 取斜率
     */
    public static double getSlope(LatLng from, LatLng to) {
        if (to.longitude == from.longitude) {
            return Double.MAX_VALUE;
        }
        return (to.latitude - from.latitude) / (to.longitude - from.longitude);
    }

    /**
     * 取斜率(x=hy+b形式）
     */
    public static double getSlopeY(LatLng from, LatLng to) {
        if (to.latitude == from.latitude) {
            return Double.MAX_VALUE;
        }
        return (to.longitude - from.longitude) / (to.latitude - from.latitude);
    }


    public static double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        // Latitude change for one step of DISTANCE along a line of this slope, e.g. slope 1 gives
        // about 0.0000354.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /** 取移动y轴坐标的单位距离(x=hy+b形式）**/
    public static double getYMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        // Same formula as getXMoveDistance, applied to a slope in longitude-of-latitude form.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

}
