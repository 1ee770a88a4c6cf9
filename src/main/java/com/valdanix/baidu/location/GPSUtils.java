/*
 * Gets one device position from the Android location service, keeps the latest fix in static
 * state, and reverse-geocodes it into a city or address line. The package-private constructor must
 * run first, because it stores the context and LocationManager that startLocation and the geocoder
 * use. startLocation picks the best enabled provider for the criteria and asks for a single
 * update. The shared listener then saves the fix, converts it to Baidu coordinates, looks up the
 * address, and replaces the sticky BaiduEvent on the default EventBus. The static getters read
 * whatever fix was saved last, and a disabled provider clears it.
 */
package com.valdanix.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.bean.LocateType;
import com.valdanix.baidu.location.event.BaiduEvent;
import com.valdanix.baidu.utils.LocationTransUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description Gps定位的Util
 */
@SuppressLint("MissingPermission")
public class GPSUtils {
    /**
     * Used as the geocoder's maximum result count and as the event's frequency, so getAddress asks
     * for at most one address.
     */
    public static final int default_frequency = 1;

    private static final String TAG = "wstag";
    /**
     * Static and overwritten by each construction, so every static method uses the context and
     * manager of the newest instance.
     */
    private static LocationManager mLocationManager;
    /**
     * Written by the listener on each fix and cleared when the provider is disabled; null means no
     * usable fix.
     */
    private static Location mLocation = null;
    private static Context mContext;

    GPSUtils(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for fine accuracy at low power, with no cost, speed, bearing or altitude;
     * getBestProvider matches the enabled providers against this.
     */
    private static Criteria getCriteria() {
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    public static Location getLocation() {
        if (mLocation == null) {
            Log.e(TAG, "setLocationData: 获取当前位置信息为空");
            return null;
        }
        return mLocation;
    }

    /**
     * Reverse-geocodes the saved fix on every call and returns the first result's locality, or an
     * empty string when there is no fix or no result.
     */
    public static String getLocalCity() {
        if (mLocation == null) {
            Log.e(TAG, "getLocalCity: 获取城市信息为空");
            return "";
        }
        String locality = "";
        List<Address> addList = getAddress(mLocation);
        if (addList != null && addList.size() > 0) {
            Address address = addList.get(0);
            locality = address.getLocality();
        }
        return locality;
    }

    /**
     * Uses the same lookup as getLocalCity, but returns the first address line of the first
     * result.
     */
    public static String getAddressStr() {
        if (mLocation == null) {
            Log.e(TAG, "getAddressStr: 获取详细地址信息为空");
            return "";
        }
        String addressStr = "";
        List<Address> addList = getAddress(mLocation);
        if (addList != null && addList.size() > 0) {
            Address address = addList.get(0);
            addressStr = address.getAddressLine(0);
        }
        return addressStr;
    }

    /**
     * 通过location获取地址
     */
    private static List<Address> getAddress(Location location) {
        List<Address> addList = null;
        if (location != null) {
            try {
                // Geocoder uses mContext, so the constructor must have run; lookup failures are
                // printed and leave a null list, which callers treat as no address.
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                addList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), default_frequency);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addList;
    }

    /**
     * 定位监听
     */
    private static LocationListener locationListener = new LocationListener() {
        /**
         * GPS状态变化时触发
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                // GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
                // GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                // GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        /**
         * GPS开启时触发
         */
        public void onProviderEnabled(String provider) {
        }

        /**
         * GPS禁用时触发
         */
        public void onProviderDisabled(String provider) {
            // Drops the saved fix so the getters report no location until a new fix arrives.
            mLocation = null;
        }

        /**
         * 位置发生改变后调用
         */
        public void onLocationChanged(Location location) {
            mLocation = location;
            Date date = new Date(location.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            Log.i(TAG, "时间：" + sdf.format(date));
            Log.i(TAG, "经度：" + location.getLongitude());
            Log.i(TAG, "纬度：" + location.getLatitude());
            Log.i(TAG, "海拔：" + location.getAltitude());
            BaiduEvent locationBean = new BaiduEvent();
            // The provider reports raw GPS coordinates, which are converted for Baidu map use
            // before posting.
            locationBean.latLng = LocationTransUtils.gps2bd(new LatLng(location.getLatitude(), location.getLongitude()));
            locationBean.frequency = default_frequency;
            locationBean.isContinueLocate = true;
            locationBean.isOnceLocate = false;
            // getAddressStr reads mLocation, which was set above, so the address matches this fix;
            // the geocoder call runs on the listener's thread.
            locationBean.address = getAddressStr();
            locationBean.sourceType = LocateType.GPS;
            Log.i(TAG, "地址：" + locationBean.address);
            // Removing the old sticky event first leaves only this newest fix for late
            // subscribers.
            EventBus.getDefault().removeStickyEvent(BaiduEvent.class);
            EventBus.getDefault().postSticky(locationBean);
        }
    };


    GpsStatus.Listener listener = new GpsStatus.Listener() {

        public void onGpsStatusChanged(int event) {
            switch (event) {
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i(TAG, "第一次定位");
                    break;
                // 卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.i(TAG, "卫星状态改变");
                    // 获取当前状态
                    GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
                    // 获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    // 创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    // Counts the satellites in the latest status, stopping when the iterator ends
                    // or the count passes maxSatellites.
                    while (iters.hasNext() && count <= maxSatellites) {
                        iters.next();
                        count++;
                    }
                    Log.i(TAG, "搜索到：" + count + "颗卫星");
                    break;
                // 定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i(TAG, "定位启动");
                    break;
                // 定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i(TAG, "定位结束");
                    break;
            }
        }
    };

    void startLocation() {
        // With enabledOnly set to true, a null result means no enabled provider matches, so
        // nothing is requested.
        String provider = mLocationManager.getBestProvider(getCriteria(), true);
        if (provider == null) {
            Log.e(TAG, "startLocation: 没有可用的定位提供者");
            return;
        }
        // A single update fires the listener once; a null Looper makes callbacks arrive on the
        // calling thread's Looper, so that thread needs one.
        mLocationManager.requestSingleUpdate(provider, locationListener, null);
    }

    void stopLocation() {
        // Cancels a pending single request if no fix has arrived yet.
        mLocationManager.removeUpdates(locationListener);
    }
}
