/*
 * Sends the user to Baidu Maps or Amap for route planning or navigation by launching their URI
 * schemes. startNav and startDirection check which of the two packages is installed. They then
 * show a dialog of the installed apps to choose from, or, if neither is installed, a dialog that
 * opens a store page for the chosen one. Before a URI is built, the destination is converted to
 * the coordinate system given to that app: bd09ll for Baidu, GCJ for Amap. Nothing is kept between
 * calls; each method works only from its arguments.
 */
package com.valdanix.baidu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.valdanix.baidu.bean.LocateType;
import com.valdanix.baidu.bean.LocationInfo;
import com.valdanix.baidu.bean.MapType;
import com.valdanix.baidu.bean.RouteType;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class NavUtil {

  /**
   * Package names checked with isAvilible to decide which apps appear in the dialogs; the install
   * methods open store pages for these same ids.
   */
  private static final String AMAP = "com.autonavi.minimap";
  private static final String BAIDU = "com.baidu.BaiduMap";

  /**
   * Offers the installed map apps and opens driving route planning in the chosen one, or offers
   * store pages when neither is installed. Each package lands in exactly one of the two lists, so
   * when installed is empty, uninstalled holds both entries.
   */
  public static void startNav(final Activity context, LocationInfo start, final LocationInfo info, final LocateType type) {
    final List<MapType> installed = new ArrayList<>();
    final List<MapType> uninstalled = new ArrayList<>();
    // Baidu is checked before Amap, so wherever Baidu is present it comes first in its list and
    // dialog.
    if (isAvilible(context, BAIDU)) {
      installed.add(MapType.Baidu);
    } else {
      uninstalled.add(MapType.Baidu);
    }

    if (isAvilible(context, AMAP)) {
      installed.add(MapType.AMap);
    } else {
      uninstalled.add(MapType.AMap);
    }
    if (installed.isEmpty()) {
      // Labels are built from uninstalled in list order, so the dialog's which index picks the
      // matching entry from that same list.
      String item[] = new String[uninstalled.size()];
      for (int i = 0; i < uninstalled.size(); i++) {
        MapType mapType = uninstalled.get(i);
        String menu = "";
        switch (mapType) {
          case Baidu:
            menu = "百度";
            break;
          case AMap:
            menu = "高德";
            break;
        }
        item[i] = menu;
      }
      new AlertDialog.Builder(context).setTitle("您尚未安装地图App,请先安装").setItems(item, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          MapType type = uninstalled.get(which);
          if (type == MapType.Baidu) {
            installBaidu(context);
          } else if (type == MapType.AMap) {
            installAMap(context);
          }
        }
      }).show();
    } else {
      String item[] = new String[installed.size()];
      for (int i = 0; i < installed.size(); i++) {
        MapType mapType = installed.get(i);
        String menu = "";
        switch (mapType) {
          case Baidu:
            menu = "百度";
            break;
          case AMap:
            menu = "高德";
            break;
        }
        item[i] = menu;
      }
      new AlertDialog.Builder(context).setTitle("请选择地图开始导航").setItems(item, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          MapType mapType = installed.get(which);
          if (mapType == MapType.Baidu) {
            // Both choices go through the direction methods with DRVIE rather than startBaiduNav
            // or startAMapNav; start is passed only to the Amap method.
            startBaiduDirection(context, info, type, RouteType.DRVIE);
          } else if (mapType == MapType.AMap) {
            startAMapDirection(context, start, info, type, RouteType.DRVIE);
          }
        }
      }).show();
    }
  }


  /**
   * Same install check and dialogs as startNav, but the chosen app receives routeType, and the
   * dialog title differs.
   */
  public static void startDirection(final Activity context, LocationInfo start, final LocationInfo info, final LocateType type,
      final RouteType routeType) {
    final List<MapType> installed = new ArrayList<>();
    final List<MapType> uninstalled = new ArrayList<>();
    if (isAvilible(context, BAIDU)) {
      installed.add(MapType.Baidu);
    } else {
      uninstalled.add(MapType.Baidu);
    }

    if (isAvilible(context, AMAP)) {
      installed.add(MapType.AMap);
    } else {
      uninstalled.add(MapType.AMap);
    }
    if (installed.isEmpty()) {
      String item[] = new String[uninstalled.size()];
      for (int i = 0; i < uninstalled.size(); i++) {
        MapType mapType = uninstalled.get(i);
        String menu = "";
        switch (mapType) {
          case Baidu:
            menu = "百度";
            break;
          case AMap:
            menu = "高德";
            break;
        }
        item[i] = menu;
      }
      new AlertDialog.Builder(context).setTitle("您尚未安装地图App,请先安装").setItems(item, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          MapType type = uninstalled.get(which);
          if (type == MapType.Baidu) {
            installBaidu(context);
          } else if (type == MapType.AMap) {
            installAMap(context);
          }
        }
      }).show();
    } else {
      String item[] = new String[installed.size()];
      for (int i = 0; i < installed.size(); i++) {
        MapType mapType = installed.get(i);
        String menu = "";
        switch (mapType) {
          case Baidu:
            menu = "百度";
            break;
          case AMap:
            menu = "高德";
            break;
        }
        item[i] = menu;
      }
      new AlertDialog.Builder(context).setTitle("请选择地图开始路径规划").setItems(item, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          MapType mapType = installed.get(which);
          if (mapType == MapType.Baidu) {
            startBaiduDirection(context, info, type, routeType);
          } else if (mapType == MapType.AMap) {
            startAMapDirection(context, start, info, type, routeType);
          }
        }
      }).show();
    }
  }

  /**
   * Lists every installed package with no extra flags and looks for an exact package-name match; a
   * null package list yields false. Each call queries the package manager again, so startNav and
   * startDirection each scan the list twice.
   */
  public static boolean isAvilible(Context context, String packageName) {
    final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
    List< PackageInfo > packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
    List< String > packageNames = new ArrayList<>();// 用于存储所有已安装程序的包名
    // 从packageInfos中将包名逐一取出，压入packageNames中
    if (packageInfos != null) {
      for (int i = 0; i < packageInfos.size(); i++) {
        String packName = packageInfos.get(i).packageName;
        packageNames.add(packName);
      }
    }
    return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
  }

  /**
   * 去往地址
   *
   * @param end  目的地
   * @param type 定位类型
   */
  public static void startBaiduDirection(Context context, LocationInfo end, LocateType type, RouteType routeType) {
    try {
      // type must not be null, because switching on a null enum throws NullPointerException, which
      // the catch below does not handle. Values with no case leave end unchanged.
      if (type != LocateType.BAIDU) {
        switch (type) {
          case GPS:
            end = TransUtil.gps2bd(end);
            break;
          case GCJ:
            end = TransUtil.gcj2bd(end);
            break;
        }
      }
      StringBuilder loc = new StringBuilder();
      // The origin is the fixed label 我的位置, and the destination is declared as bd09ll, which is
      // why end was converted first; mode is appended by the switch below.
      loc.append("baidumap://map/direction?").append("origin=").append("我的位置").append("&destination=").append(end.latitude).append(",")
          .append(end.longitude).append("&coord_type=").append("bd09ll").append("&src=").append("com.valdanix.test").append("&mode=");
      switch (routeType) {
        case DRVIE:
          //驾乘
          loc.append("driving");
          break;
        case WALK:
          loc.append("walking");
          break;
        case BUS:
          loc.append("可选transit");
          break;
        // Route types with no case of their own fall back to driving.
        default:
          loc.append("driving");
          break;
      }
      // Intent.getIntent parses the URI string, and a malformed one lands in the catch where it is
      // only logged. If no app handles the URI, startActivity throws ActivityNotFoundException,
      // which is not caught.
      Intent intent = Intent.getIntent(loc.toString());
      context.startActivity(intent);
    } catch (URISyntaxException e) {
      Log.e("wstag", e.getMessage());
    }
  }

  /**
   * Opens Baidu turn-by-turn navigation to info after converting it to Baidu coordinates the same
   * way startBaiduDirection does.
   */
  public static void startBaiduNav(Context context, LocationInfo info, LocateType type) {
    try {
      if (type != LocateType.BAIDU) {
        switch (type) {
          case GPS:
            info = TransUtil.gps2bd(info);
            break;
          case GCJ:
            info = TransUtil.gcj2bd(info);
            break;
        }
      }
      Intent intent = Intent.getIntent("baidumap://map/navi?location=" + info.latitude + "," + info.longitude + "&coord_type=bd09ll&src=com.valdanix.test");
      context.startActivity(intent);
    } catch (URISyntaxException e) {
      Log.e("wstag", e.getMessage());
    }
  }

  /**
   * Amap is given GCJ coordinates, so GPS and Baidu inputs are converted first; start is accepted,
   * but the URI uses the fixed start name 我的位置.
   */
  public static void startAMapDirection(Context context, LocationInfo start, LocationInfo info, LocateType type, RouteType routeType) {
    try {
      if (type != LocateType.GCJ) {
        switch (type) {
          case GPS:
            info = TransUtil.gps2gcj(info);
            break;
          case BAIDU:
            info = TransUtil.bd2gcj(info);
            break;
        }
      }
      StringBuilder loc = new StringBuilder();
      loc.append("androidamap://route?").append("sourceApplication=").append("天地图").append("&sname=").append("我的位置").append("&dlat=").append(info.latitude)
          .append("&dlon=").append(info.longitude).append("&dname=").append("终点").append("&dev=0&m=0&t=");

      // Maps the route type to the t parameter: driving 0, bus 1, walking 2, and any other type 0.
      switch (routeType) {
        case DRVIE:
          loc.append("0");
          break;
        case WALK:
          loc.append("2");
          break;
        case BUS:
          loc.append("1");
          break;
        default:
          loc.append("0");
          break;
      }
      Intent intent = Intent.getIntent(loc.toString());
      context.startActivity(intent);
    } catch (URISyntaxException e) {
      Log.e("wstag", e.getMessage());
    }
  }

  /**
   * Applies the same GCJ conversion as startAMapDirection, then opens Amap navigation straight to
   * the destination.
   */
  public static void startAMapNav(Context context, LocationInfo start, LocationInfo info, LocateType type) {
    try {
      if (type != LocateType.GCJ) {
        switch (type) {
          case GPS:
            info = TransUtil.gps2gcj(info);
            break;
          case BAIDU:
            info = TransUtil.bd2gcj(info);
            break;
        }
      }
      Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=天地图&pointname=终点&lat=" + info.latitude + "&lon=" + info.longitude + "&dev=0");
      context.startActivity(intent);
    } catch (URISyntaxException e) {
      Log.e("wstag", e.getMessage());
    }
  }

  /**
   * Opens the store details page for the Baidu package through a market URI; startActivity throws
   * ActivityNotFoundException if no app handles market links.
   */
  public static void installBaidu(Context context) {
    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(intent);
  }

  /**
   * Same as installBaidu, for the Amap package.
   */
  public static void installAMap(Context context) {
    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(intent);
  }

}
