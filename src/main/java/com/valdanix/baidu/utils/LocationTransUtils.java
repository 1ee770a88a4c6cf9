/*
 * Converts positions between the GPS, GCJ and Baidu coordinate systems with the Baidu SDK's
 * CoordinateConverter, and adds map helpers built on SDK utilities. transLocationInfo is the entry
 * point for conversion: it dispatches on the source and target types either to the LatLng
 * converters here or to LocationInfo overloads for the other pairs. The rest are stateless
 * helpers: a zoom level and center for a set of points, plain copying between LatLng and
 * LocationInfo, a rough China box test, and wrappers over SDK distance, area and containment
 * checks.
 */
package com.valdanix.baidu.utils;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.AreaUtil;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.valdanix.baidu.bean.LocateType;
import com.valdanix.baidu.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationTransUtils extends TransUtil {


  /**
   * Converts a GCJ-02 point, the SDK's COMMON type, into Baidu coordinates.
   */
  public static LatLng gcj2bd(LatLng poi) {
    CoordinateConverter converter = new CoordinateConverter();
    converter.from(CoordinateConverter.CoordType.COMMON);
    converter.coord(poi);
    return converter.convert();

  }

  /**
   * Converts each element with the single-item overload and keeps the order; null or empty input
   * gives a new empty list, and null elements stay null.
   */
  public static List< LocationInfo > transLocationInfo(List< LocationInfo > infos, LocateType type) {
    List< LocationInfo > l = new ArrayList<>();
    if (infos != null && !infos.isEmpty()) {
      for (LocationInfo info : infos) {
        info = transLocationInfo(info, type);
        l.add(info);
      }
    }
    return l;
  }

  /**
   * Returns info itself when it is null, has no type, already has the target type, or the pair has
   * no branch, such as a null target. Conversions into Baidu use the SDK converter and yield a new
   * LocationInfo tagged BAIDU; the other pairs go to the LocationInfo overloads of gcj2gps,
   * gps2gcj, bd2gps and bd2gcj.
   */
  public static LocationInfo transLocationInfo(LocationInfo info, LocateType type) {
    if (info != null) {
      if (info.type == null) {
        return info;
      }
      if (type == info.type) {
        return info;
      }
      if (info.type == LocateType.GCJ) {
        if (type == LocateType.BAIDU) {
          LatLng ll = gcj2bd(new LatLng(info.latitude, info.longitude));
          return new LocationInfo(ll.latitude, ll.longitude, LocateType.BAIDU);
        } else if (type == LocateType.GPS) {
          return gcj2gps(info);
        }
      } else if (info.type == LocateType.GPS) {
        if (type == LocateType.BAIDU) {
          LatLng ll = gps2bd(new LatLng(info.latitude, info.longitude));
          return new LocationInfo(ll.latitude, ll.longitude, LocateType.BAIDU);
        } else if (type == LocateType.GCJ) {
          return gps2gcj(info);
        }
      } else if (info.type == LocateType.BAIDU) {
        if (type == LocateType.GPS) {
          return bd2gps(info);
        } else if (type == LocateType.GCJ) {
          return bd2gcj(info);
        }
      }
    }
    return info;
  }


  /**
   * Same as gcj2bd but with GPS (WGS-84) as the source type.
   */
  public static LatLng gps2bd(LatLng poi) {
    CoordinateConverter converter = new CoordinateConverter();
    converter.from(CoordinateConverter.CoordType.GPS);
    converter.coord(poi);
    return converter.convert();

  }

  /**
   * Chained form of the converter call, with BD09LL as the source type.
   */
  public static LatLng bd2gcj(LatLng poi) {
    return new CoordinateConverter().from(CoordinateConverter.CoordType.BD09LL).coord(poi).convert();
  }

  /**
   * Picks a zoom that fits all points. It takes the bounding box, measures its diagonal in meters,
   * finds the first zoom entry longer than that, and maps index i to 24 - i, clamped to 4..21. A
   * 1,500 m diagonal first fits 2000 at index 8, giving level 16. A single point has a diagonal of
   * 0, so index 0 gives 24, which is clamped to 21. Null or empty input returns 20.
   */
  public static int getZoom(List< LatLng > list) {
    if (list != null && !list.isEmpty()) {
      LatLng ll = list.get(0);
      double maxlo = ll.longitude, minlo = ll.longitude, maxla = ll.latitude, minla = ll.latitude;
      for (LatLng res : list) {
        if (res.longitude > maxlo) {
          maxlo = res.longitude;
        }

        if (res.longitude < minlo) {
          minlo = res.longitude;
        }

        if (res.latitude > maxla) {
          maxla = res.latitude;
        }

        if (res.latitude < minla) {
          minla = res.latitude;
        }
      }

      // These are opposite corners of the box, so the distance is its diagonal rather than the
      // spread along one axis.
      LatLng pointA = new LatLng(maxla, maxlo);
      LatLng pointB = new LatLng(minla, minlo);
      double distacce = DistanceUtil.getDistance(pointA, pointB);
      Log.i("tag", "distacce=" + distacce);
      // Stays at minZoom when the diagonal is at least as long as every entry in zoom.
      int level = minZoom;
      for (int i = 0; i < zoom.length; i++) {
        if (zoom[i] - distacce > 0) {
          level = maxZoom - i + 3;
          if(level>maxZoom){
            level=maxZoom;
          }
          if(level<minZoom){
            level=minZoom;
          }
          break;
        }
      }
      Log.i("tag", "zoomLevel=" + level);
      return level;
    } else {
      return 20;
    }
  }

  /**
   * Ascending distance thresholds in meters; index i maps to level 24 - i, so the last entry gives
   * 7 and entries 0 to 3 all clamp to 21.
   */
  static final int zoom[] =
      { 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000 };

  /**
   * Clamp bounds applied in getZoom.
   */
  static final int maxZoom = 21;
  static final int minZoom = 4;

  /**
   * Returns the center of the points' bounding box, not their average; list must not be null.
   */
  public static LatLng getCenterPosition(List< LatLng > list) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    for (LatLng info : list) {
      builder.include(info);
    }
    LatLngBounds bounds = builder.build();
    return bounds.getCenter();
  }

  private static double M_PI = 3.14159265358979324;
  private static double semiMajorAxis = 6378245.0;
  private static double eccentricitySquared = 0.00669342162296594323;
  private static double x_pi = 3000.0 * M_PI / 180.0;


  /**
   * Copies latitude and longitude as they are, with no coordinate conversion; getLocationInfo does
   * the reverse through the two-argument constructor.
   */
  public static LatLng getBaiduLatlng(LocationInfo info){
    return  new LatLng(info.latitude,info.longitude);
  }

  public static LocationInfo getLocationInfo(LatLng ll){
    return  new LocationInfo(ll.latitude,ll.longitude);
  }

  /**
   * Null input gives an empty list; each point becomes a LocationInfo in order, without
   * conversion.
   */
  public static List<LocationInfo> getLocationInfoOfBaidu(List<LatLng> l){
    List<LocationInfo> locationInfos = new ArrayList<>();
    if(l!=null){
      for (LatLng latLng : l) {
        locationInfos.add(getLocationInfo(latLng));
      }
    }
    return locationInfos;
  }

  /**
   * Null input gives an empty list; each LocationInfo is copied in order, whatever its type.
   */
  public static List<LatLng> getBaiduLatlngs(List<LocationInfo> locationInfos){
    List<LatLng> list = new ArrayList<>();
    if(locationInfos!=null){
      for (LocationInfo locationInfo : locationInfos) {
        list.add(getBaiduLatlng(locationInfo));
      }
    }
    return list;
  }

  /**
   * 位置是否在中国境外。
   */
  public static boolean outOfChina(double lat, double lon)
  {
    // Tests a rectangle of longitude and latitude limits, so some points outside the border but
    // inside the rectangle count as inside; the limit values themselves count as inside.
    if (lon < 72.004 || lon > 137.8347) {
      return true;
    }
    if (lat < 0.8293 || lat > 55.8271) {
      return true;
    }
    return false;
  }

  /**
   * Straight-line distance in meters, taken from the SDK.
   */
  public static double getDistance(com.baidu.mapapi.model.LatLng p1,com.baidu.mapapi.model.LatLng p2){
      return DistanceUtil.getDistance(p1,p2);
  }

  /**
   * Area of the rectangle spanned by the north-east and south-west corners, as computed by the
   * SDK.
   */
  public static double getRectangleArea(com.baidu.mapapi.model.LatLng northeast,com.baidu.mapapi.model.LatLng southwest){
    return AreaUtil.calculateArea(northeast,southwest);
  }

  /**
   * 判断圆形覆盖物内是否有点
   */
  public static boolean checkPointInCircle(LatLng pCenter ,int radius,LatLng pt) {
   return  SpatialRelationUtil.isCircleContainsPoint(pCenter,radius,pt);
  }

  /**
   * 判断多边形覆盖物是否有点
   */
  public static boolean checkPointInPoylgon(List<LatLng> mPoints,LatLng pt){
   return SpatialRelationUtil.isPolygonContainsPoint(mPoints,pt);
  }

  /**
   * 求点到线哪个点距离最近
   */
  public static LatLng getNearestPointInPolyLine(List<LatLng> points,LatLng pt){
   return  SpatialRelationUtil.getNearestPointFromLine(points,pt);
  }
}
