/*
 * Every conversion goes through LocationInfo: GPS to national survey adds the offset from delta,
 * the reverse subtracts it, and the Baidu step applies a small polar perturbation plus a fixed
 * shift. The chained methods, gps2bd and bd2gps, simply compose those steps through GCJ. The zoom
 * table and the zoom limits are plain constants kept for choosing a map scale.
 */
package com.valdanix.baidu.utils;

import com.valdanix.baidu.bean.LocateType;
import com.valdanix.baidu.bean.LocationInfo;

/**
 * 坐标系转换：GPS(WGS-84)、国测局(GCJ-02)、百度(BD-09)，使用公开的转换公式；
 * 以及按范围选地图缩放级别用的比例尺（米）
 */
public class TransUtil {

    /**
     * 各缩放级别的比例尺长度（米），从大比例尺到小比例尺
     */
    protected static final int[] zoom = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000,
            50000, 100000, 200000, 500000, 1000000, 2000000};
    protected static final int maxZoom = 21;
    protected static final int minZoom = 3;

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** WGS-84 到 GCJ-02 的偏移（纬度、经度） */
    private static double[] delta(double lat, double lng) {
        // The offset polynomials are evaluated on the coordinates taken relative to fixed
        // reference values, and only afterwards are they scaled into degrees.
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // The raw offsets are turned into degrees with a factor that depends on latitude, built
        // from A and EE, so the same raw offset gives a different shift in degrees at different
        // latitudes.
        return new double[]{dLat * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI),
                dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI)};
    }

    public static LocationInfo gps2gcj(LocationInfo info) {
        double[] d = delta(info.latitude, info.longitude);
        return new LocationInfo(info.latitude + d[0], info.longitude + d[1], LocateType.GCJ);
    }

    /** GCJ-02 到 WGS-84：减去该点的偏移（近似） */
    public static LocationInfo gcj2gps(LocationInfo info) {
        // The offset is computed at the GCJ point instead of the unknown GPS point, so the result
        // is off by however much the offset differs between two nearby points.
        double[] d = delta(info.latitude, info.longitude);
        return new LocationInfo(info.latitude - d[0], info.longitude - d[1], LocateType.GPS);
    }

    public static LocationInfo gcj2bd(LocationInfo info) {
        double x = info.longitude;
        double y = info.latitude;
        // Works in polar form: z is the radius and theta the angle, each nudged a little by a term
        // that depends on the other axis, before the fixed shift is added back.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LocationInfo(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065, LocateType.BAIDU);
    }

    public static LocationInfo bd2gcj(LocationInfo info) {
        // Takes the same steps in reverse order: the fixed shift is removed first, then the
        // perturbations are subtracted using the shifted values.
        double x = info.longitude - 0.0065;
        double y = info.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LocationInfo(z * Math.sin(theta), z * Math.cos(theta), LocateType.GCJ);
    }

    public static LocationInfo gps2bd(LocationInfo info) {
        // GPS goes to GCJ and then to Baidu, so any error in either step carries through.
        return gcj2bd(gps2gcj(info));
    }

    public static LocationInfo bd2gps(LocationInfo info) {
        // Both steps are approximate, so a round trip such as gps2bd and then bd2gps will not land
        // exactly on the starting point.
        return gcj2gps(bd2gcj(info));
    }
}
