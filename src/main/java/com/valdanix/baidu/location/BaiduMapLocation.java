/*
 * Static helpers for Baidu map coordinates and for fitting the map view. Conversions into Baidu
 * coordinates go through the SDK CoordinateConverter, while bd2gcj computes the reverse offset by
 * formula. The remaining helpers build a LatLngBounds from a point list for its box or centre,
 * test a point against a rough China bounding box, and choose a zoom level. The zoom level comes
 * from the diagonal of the points' bounding box, looked up in the zoom distance table.
 */
package com.valdanix.baidu.location;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

/**
 * a tool for position and trajectory
 */
public class BaiduMapLocation {

    /**
     * getZoom clamps its result to this range.
     */
    static final int maxZoom = 21;
    static final int minZoom = 4;
    // in metres
    static final int[] zoom = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000,
            25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
    private static double M_PI = 3.14159265358979324;
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    private static double a = 6378245.0;
    private static double ee = 0.00669342162296594323;

    /**
     * 由国家外测局编制的地图必须使用此坐标系统，也叫做火星坐标系
     */
    public static LatLng gcj2bd(LatLng poi) {
        // Treats the input as COMMON (GCJ-02) coordinates and converts it to the Baidu system.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(poi);
        return converter.convert();
    }

    /**
     * GPS
     */
    public static LatLng gps2bd(LatLng poi) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(poi);
        return converter.convert();
    }


    /*********************************************百度地图****************************************************/
    public static LatLng bd2gcj(LatLng poi) {
        // Reverses the Baidu offset. It shifts by fixed amounts, converts to polar form, applies
        // small sine and cosine corrections to the radius and angle, and converts back. LatLng
        // takes latitude first, so z*sin(theta) is the latitude.
        double x = poi.longitude - 0.0065, y = poi.latitude - 0.0060;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        LatLng poi2 = new LatLng(z * Math.sin(theta), z * Math.cos(theta));
        return poi2;
    }

    /**
     * 加密
     */
    public static LatLng ys2bd(LatLng poi) {
        // Uses the GPS source type, which is the same conversion as gps2bd.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(poi);
        return converter.convert();
    }

    /******************************************************地图方法************************************************/
    /**
     * 获取中心点
     */
    public static LatLng getCenterPosition(List<LatLng> list) {
        // Builds a box that covers every point in the list and returns its centre.
        final LatLngBounds.Builder position = new LatLngBounds.Builder();
        for (LatLng info : list) {
            position.include(info);
        }
        LatLngBounds bounds = position.build();
        return bounds.getCenter();
    }

    /**
     * 可视范围
     */
    public static LatLngBounds getLatLngBounds(List<LatLng> list) {
        final LatLngBounds.Builder position = new LatLngBounds.Builder();
        for (LatLng info : list) {
            position.include(info);
        }
        LatLngBounds bounds = position.build();
        return bounds;
    }

    /**
     * 近似位置，需要全部替换成百度地图
     */
    public static boolean outOfChina(double lat, double lon) {
        // A plain rectangle test: a point is outside when either its longitude or its latitude
        // leaves the box. For example, longitude 140 returns true whatever the latitude is.
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    /**
     * 计算地图缩放级别
     */
    public static int getZoom(List<LatLng> listLatLng) {
        if (listLatLng != null && !listLatLng.isEmpty()) {
            // Tracks the longitude (B) and latitude (L) extremes, which form the opposite corners
            // of the bounding box.
            double Bmax = listLatLng.get(0).longitude;//经度最大
            double Bmin = listLatLng.get(0).longitude;//经度最小
            double Lmax = listLatLng.get(0).latitude;//纬度最大
            double Lmin = listLatLng.get(0).latitude;//纬度最小

            for (LatLng res : listLatLng) {
                if (res.longitude > Bmax) {
                    Bmax = res.longitude;
                }
                if (res.longitude < Bmin) {
                    Bmin = res.longitude;
                }
                if (res.latitude > Lmax) {
                    Lmax = res.latitude;
                }
                if (res.latitude < Lmin) {
                    Lmin = res.latitude;
                }
            }
            LatLng pointA = new LatLng(Lmax, Bmax);
            LatLng pointB = new LatLng(Lmin, Bmin);

            // Length of the box's diagonal in metres.
            double distacce = DistanceUtil.getDistance(pointA, pointB);
            Log.i("tag", "distacce=" + distacce);
            // If the spread is at least 2,000,000 m no step matches and the level stays at minZoom.
            int zlevel = minZoom;
            // Picks the first table step that is strictly larger than the distance and maps index
            // i to level 24 - i, capped at maxZoom. For 150 m, the first match is 200 at i=4,
            // giving 20. For 300000 m, the match is 500000 at i=15, giving 9. A single point (0 m)
            // matches at i=0, and 24 is capped to 21. A distance exactly equal to a step, such as
            // 200, moves on to the next step, giving 19.
            for (int i = 0; i < zoom.length; i++) {
                if (zoom[i] - distacce > 0) {
                    zlevel = (21 - i) + 3;
                    zlevel = zlevel > maxZoom ? maxZoom : zlevel;
                    zlevel = zlevel < minZoom ? minZoom : zlevel;
                    break;
                }
            }
            Log.i("tag", "zoomLevel=" + zlevel);
            return zlevel;
        } else {
            // A null or empty list gets a fixed level of 16.
            return 16;
        }
    }

}
