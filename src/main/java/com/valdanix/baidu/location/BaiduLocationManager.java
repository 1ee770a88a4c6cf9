/*
 * Wraps a Baidu LocationClient for a screen that passes its lifecycle callbacks to it. The
 * constructor builds and configures the client right away. start() either begins locating or asks
 * for a fresh fix. The inner listener turns each BDLocation into an onSuccess or onFailed call on
 * the registered OnLocationBackListener. Set the listener before calling start(), because onStart
 * and all results are delivered only while it is non-null. Of the lifecycle callbacks, only
 * onDestroy does any work: it stops the client and detaches the listener.
 */
package com.valdanix.baidu.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.base.listener.IOnActivityRunPeriodListener;

/**
 * a manager for locating
 */
public class BaiduLocationManager implements IOnActivityRunPeriodListener {

    private Context mContext;
    private LocationClient mLocationClient = null;
    private MyLocationListener myLocationListener;
    private OnLocationBackListener mOnLocationBackListener;
    /**
     * Scan span passed to LocationClientOption.setScanSpan. A value of 0 makes the inner listener
     * stop the client after the first result.
     */
    private int locationTime;

    /**
     * The client is built here, so start() finds mLocationClient set and takes its first branch.
     */
    public BaiduLocationManager(Context context, int re) {
        this.mContext = context;
        locationTime = re;
        this.initLocationConfig();
    }

    public void setListener(OnLocationBackListener listener) {
        this.mOnLocationBackListener = listener;
    }

    /**
     * start locating
     */
    public void start() {
        if (mLocationClient != null) {
            // A running client only needs a new request. A stopped one has its listener removed
            // and added again before starting, so that it is attached once.
            if(mLocationClient.isStarted()){
                mLocationClient.requestLocation();
            }else{
                mLocationClient.unRegisterLocationListener(myLocationListener);
                mLocationClient.registerLocationListener(myLocationListener);
                mLocationClient.start();
            }
            if (mOnLocationBackListener != null) {
                mOnLocationBackListener.onStart();
            }
        } else {
            // Rebuilds the client before starting it; initLocationConfig also creates and
            // registers a new listener.
            initLocationConfig();
            mLocationClient.start();
            if (mOnLocationBackListener != null) {
                mOnLocationBackListener.onStart();
            }
        }
    }

    /**
     * initialization configuration of locating
     */
    private void initLocationConfig() {
        mLocationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        this.initLocationClientOption(option);
        mLocationClient.setLocOption(option);
        myLocationListener = new MyLocationListener();
        // init LocationListener
        mLocationClient.registerLocationListener(myLocationListener);
    }

    /**
     * initialization location factors
     *
     * @param option location setting
     */
    private void initLocationClientOption(LocationClientOption option) {
        // Uses high-accuracy mode and Baidu lat/lng coordinates (bd09ll). It also asks for an
        // address, so onSuccess can pass getAddrStr().
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);    //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        option.setScanSpan(locationTime);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);  //可选，设置是否在stop的时候杀死定位进程，设置为true表示不杀死
        option.SetIgnoreCacheException(false);  //可选，如果设置了该接口，首次启动定位时，如果遇到开启定位开关，飞行模式，无网络三种情况，会gps定位结果，默认false。
        option.setWifiCacheTimeOut(5 * 60 * 1000);  //可选，如果设置了该接口，表示5分钟之内网络定位结果可以放心返回，不需要再新启动网络定位请求
        option.setEnableSimulateGps(false); // 可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
        option.setIsNeedAddress(true);  //可选，设置是否需要地址信息
    }

    /**
     * destroy location listener
     */
    public void destroyLocationListener() {
        // Only detaches the listener; the client itself is stopped in onDestroy.
        if (myLocationListener != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Leaves foreground mode and stops the client, then detaches the listener through
        // destroyLocationListener.
        if (mLocationClient != null) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.stop();
        }
        destroyLocationListener();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * implement of BDAbstractLocationListener
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Runs for each fix the client delivers. When no OnLocationBackListener is set, nothing
         * happens here, including the single-fix stop below.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (mOnLocationBackListener != null) {
                int resCode = bdLocation.getLocType();
                // Only GPS and network fixes count as success; every other type goes to onFailed
                // with its text from LocationErrorMenu.
                if (resCode == BDLocation.TypeGpsLocation || resCode == BDLocation.TypeNetWorkLocation) {
                    mOnLocationBackListener.onSuccess(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAddrStr(), bdLocation);
                } else {
                    mOnLocationBackListener.onFailed(resCode, LocationErrorMenu.getErrorMsgByCode(resCode));
                }

                // a locationTime of 0 means a single fix, so locating stops after the first result
                if (locationTime == 0) {
                    mLocationClient.unRegisterLocationListener(myLocationListener);
                    mLocationClient.stop();
                }
            }
        }
    }

}
