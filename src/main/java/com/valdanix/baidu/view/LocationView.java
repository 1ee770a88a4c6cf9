/*
 * Keeps a latitude, longitude and address for an Activity and shows the address in a TextView. The
 * values come from the first device location fix, from values the caller passes in, from a map
 * point picked by the user, or from a Baidu reverse geocode of the stored coordinates. Every
 * constructor calls initLocation before any reverseGeoCode call, because that method creates the
 * GeoCoder. The host Activity must forward picker results to onActivityResultOk and call onDestroy
 * to release the locator and geocoder. Location fixes, picker results and geocode results all
 * update the text through initLocationAddress.
 */
package com.valdanix.baidu.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valdanix.baidu.activity.MapPointSelectActivity;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.baidu.location.BaiduLocationManager;

public class LocationView {

    /**
     * The host must pass this same request code to onActivityResultOk, because that method ignores
     * any other code.
     */
    private static final int REQUEST_CODE_SELECT_POINT = 0x0103;
    /**
     * 布局文件
     */
    private View mLayout;
    /**
     * 所属Activity
     */
    private Activity mActivity;
    /**
     * 纬度
     */
    public double mLatitude;
    /**
     * 经度
     */
    public double mLongitude;
    /**
     * 地址
     */
    public String locationAddress;
    /**
     * 百度地址搜索类
     */
    private GeoCoder mSearch;
    /**
     * 百度定位追踪类
     */
    private BaiduLocationManager locationManager;
    /**
     * 地址视图
     */
    private TextView tv_address;
    /**
     * 是否首次定位
     */
    private boolean isFirstLocation = true;

    /**
     * This constructor starts locating right away, and the first successful fix fills the
     * coordinates and the address.
     */
    public LocationView(Activity mActivity, View layout, TextView tv_address) {
        this.mActivity = mActivity;
        this.mLayout = layout;
        this.tv_address = tv_address;
        initView();
        initLocation();
        startLocation();
    }

    public LocationView(Activity mActivity, View layout, TextView tv_address, double latitude, double longitude) {
        this.mActivity = mActivity;
        this.mLayout = layout;
        this.tv_address = tv_address;
        initView();
        initLocation();
        /*初始化地址*/
        if ((latitude == 0 || longitude == 0)) {
            startLocation();
        } else {
            this.mLatitude = latitude;
            this.mLongitude = longitude;
            /*通过经纬获取地址*/
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mLatitude, mLongitude)));
        }

    }

    /**
     * The fields are set before the check, so zero coordinates stay stored while locating runs. A
     * non-empty address is shown as given, with no geocode. When tv_address is null and the
     * coordinates are valid, nothing else happens.
     */
    public LocationView(Activity mActivity, View layout, TextView tv_address, double latitude, double longitude, String locationAddress) {
        this.mActivity = mActivity;
        this.mLayout = layout;
        this.tv_address = tv_address;
        initView();
        initLocation();
        /*初始化地址*/
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.locationAddress = locationAddress;
        if ((latitude == 0 || longitude == 0)) {
            startLocation();
        } else if (tv_address != null) {
            if (locationAddress != null && !TextUtils.equals("", locationAddress)) {
                tv_address.setText(locationAddress);
            } else {
                /*通过经纬获取地址*/
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mLatitude, mLongitude)));
            }
        }

    }

    /**
     * data must be non-null here, because it is read without a check.
     */
    public void onActivityResultOk(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_POINT:
                // If the picker sends no coordinate extras, the current values are kept.
                this.mLatitude = data.getDoubleExtra("latitude", mLatitude);
                this.mLongitude = data.getDoubleExtra("longitude", mLongitude);
                this.locationAddress = data.getStringExtra("address");
                // Clearing the flag makes any later location fix leave the picked point alone.
                isFirstLocation = false;
                // This first shows the picked address, or the "定位成功" placeholder when the address
                // is empty. A successful geocode below then replaces the placeholder.
                initLocationAddress();

                if (locationAddress == null || TextUtils.equals("", locationAddress)) {
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mLatitude, mLongitude)));
                }
                break;
        }

    }

    private void initView() {
        if (mLayout != null) {
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*选择地址*/
                    Intent intent = new Intent(mActivity, MapPointSelectActivity.class);
                    // The current point goes to the picker only when both coordinates are
                    // non-zero, the same "no position" rule the constructors use.
                    if (mLatitude != 0 && mLongitude != 0) {
                        intent.putExtra("latitude", mLatitude);
                        intent.putExtra("longitude", mLongitude);
                    }
                    mActivity.startActivityForResult(intent, REQUEST_CODE_SELECT_POINT);
                }
            });
        }

    }

    private void initLocationAddress() {
        if (tv_address != null) {
            // The text change is posted to the UI thread, so this method can be called from
            // listener callbacks on any thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (locationAddress != null && !TextUtils.equals("", locationAddress)) {
                        tv_address.setText(locationAddress);
                    } else {
                        tv_address.setText("定位成功");
                    }
                }
            });
        }

    }

    private void initLocation() {
        locationManager = new BaiduLocationManager(mActivity, 0);
        locationManager.setListener(new OnLocationBackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(double latitude, double longitude, String address, BDLocation location) {
                // Only the first successful fix is applied. Later fixes, or fixes after a user
                // pick, do not move the point.
                if (isFirstLocation) {
                    mLatitude = latitude;
                    mLongitude = longitude;
                    locationAddress = address;
                    isFirstLocation = false;
                    initLocationAddress();
                }
            }

            @Override
            public void onFailed(int state, String result) {

            }
        });
        // The constructors need this geocoder to exist before they call reverseGeoCode.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null or failed reverse geocode leaves the address and the text unchanged.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                } else {
                    /*类似 大连市西岗区人民广场街道 ...*/
                    locationAddress = reverseGeoCodeResult.getAddress();
                    initLocationAddress();
                }
            }
        });

    }


    /**
     * The null check lets this method run safely before initLocation has created the manager.
     */
    private void startLocation() {
        if (locationManager != null) {
            locationManager.start();
        }
    }

    /**
     * Both the locator and the geocoder are released here, and each is skipped if it was never
     * created.
     */
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.onDestroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

}
