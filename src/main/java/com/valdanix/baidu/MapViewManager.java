/*
 * Wraps one Baidu MapView and its BaiduMap, both held in inherited fields mMapView and mBaiduMap,
 * with convenience calls that turn plain latitude/longitude doubles and resource ids into SDK
 * LatLng, BitmapDescriptor and overlay options. Map clicks and long clicks go to a private SDK
 * listener, which unwraps the LatLng and passes two doubles to the app-level listener stored in a
 * field. Layer and traffic toggles keep their own state in fields instead of reading it back from
 * the map. The host must forward its pause, resume and destroy callbacks here so the MapView
 * receives them.
 */
package com.valdanix.baidu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valdanix.baidu.listeners.OnMapClickListener;
import com.valdanix.baidu.listeners.OnMapLongClickListener;
import com.valdanix.base.listener.IOnActivityRunPeriodListener;

import java.util.List;

/**
 * 主要处理View层的相关显示
 */
public class MapViewManager extends MapViewBaseManager implements IOnActivityRunPeriodListener {
    /**
     * Holds the app-level long-click listener. removeLongMapClickListener detaches only the SDK
     * listener and leaves this field set.
     */
    private OnMapLongClickListener mOnMapLongClickListener;
    private OnMapClickListener mOnMapClickListener;
    /**
     * Starts false, so the first showOrHideTrafficLayer call turns traffic on.
     */
    private boolean isshowTraffic;

    public MapViewManager(Context context, MapView mapView) {
        super(context, mapView);
    }

    /**
     * 移动到指定经纬度上，缩放等级为地图最大等级减2
     */
    public void moveToCenterView(double latitude, double longitude) {
        moveToCenterView(latitude, longitude, -2, true);
    }

    /**
     * 设置maker点击事件
     */
    public void setMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
        mBaiduMap.setOnMarkerClickListener(listener);
    }

    /**
     * 移动到指定经纬度上
     * @param status          缩放等级，或相对最大等级的偏移量
     * @param isAddMaxZoomSize 是否需要在最大基础上操作
     */
    public void moveToCenterView(double latitude, double longitude, int status, boolean isAddMaxZoomSize) {
        // When true, status is an offset added to the map's float maximum zoom. For example, with
        // a maximum of 21 and status -2 the zoom is 19. When false, status is used as the absolute
        // zoom level.
        if (isAddMaxZoomSize) {
            super.moveToCenterView(new LatLng(latitude, longitude), mBaiduMap.getMaxZoomLevel() + status);
        } else {
            super.moveToCenterView(new LatLng(latitude, longitude), status);
        }
    }

    /**
     * 设置定位图标
     * @param resId       图片资源id
     * @param isShowArrow 是否显示方向箭头
     */
    public void setLocationPointConfig(int resId, boolean isShowArrow) {
        BitmapDescriptor bit = BitmapDescriptorFactory.fromResource(resId);
        // The location mode is fixed to NORMAL; callers choose only the icon and whether the
        // direction arrow shows.
        super.setLocationPointConfig(MyLocationConfiguration.LocationMode.NORMAL, isShowArrow, bit);
    }

    /**
     * 设置定位点坐标
     */
    public void setLocationPointData(double latitude, double longitude) {
        // Passes fixed values of 100 for both accuracy and direction, so a real heading needs the
        // four-argument overload.
        setLocationData(100, 100, new LatLng(latitude, longitude));
    }

    /**
     * 设置定位点位置信息
     */
    public void setLocationPointData(float accuracy, float direction, double latitude, double longitude) {
        setLocationData(accuracy, direction, new LatLng(latitude, longitude));
    }

    /**
     * 开启或关闭定位图层
     */
    public void setLocationEnabled(boolean isEnabled) {
        mBaiduMap.setMyLocationEnabled(isEnabled);
    }

    /**
     * 地图长按事件
     */
    private BaiduMap.OnMapLongClickListener mBiaudMapLongClickListener = new BaiduMap.OnMapLongClickListener() {

        @Override
        public void onMapLongClick(LatLng latLng) {
            // The null check skips the forward when no app listener has been stored. Otherwise the
            // LatLng is split into two doubles.
            if (mOnMapLongClickListener != null) {
                mOnMapLongClickListener.onMapLongClick(latLng.latitude, latLng.longitude);
            }
        }
    };

    /**
     * Stores the listener before registering the shared SDK adapter. Calling this again only swaps
     * the app listener the adapter forwards to.
     */
    public void setLongMapClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
        mBaiduMap.setOnMapLongClickListener(mBiaudMapLongClickListener);
    }

    public void removeLongMapClickListener() {
        mBaiduMap.setOnMapLongClickListener(null);
    }

    /**
     * 地图单击事件
     */
    private BaiduMap.OnMapClickListener mMapClickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // 隐藏信息窗口
            mBaiduMap.hideInfoWindow();
            // The info window is already hidden above on every click, whether or not an app
            // listener is set.
            if (mOnMapClickListener != null) {
                mOnMapClickListener.onMapClick(latLng.latitude, latLng.longitude);
            }
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // 隐藏信息窗口
            mBaiduMap.hideInfoWindow();
            // POI taps only close the info window; they are never forwarded to the app click
            // listener.
            return false;
        }
    };

    /**
     * 设置点击事件
     */
    public void setMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
        mBaiduMap.setOnMapClickListener(mMapClickListener);
    }

    /**
     * 清除事件
     */
    public void removeMapClickListener() {
        mBaiduMap.setOnMapClickListener(null);
    }

    /**
     * 添加一个标注到地图中
     */
    public Marker addMarker(double lat, double lng, int resId) {
        BitmapDescriptor bit = BitmapDescriptorFactory
                .fromResource(resId);
        return super.addMarker(new LatLng(lat, lng), bit);
    }


    /**
     * Same as the three-argument form, but the Bundle is handed to the inherited addMarker along
     * with the icon.
     */
    public Marker addMarker(double lat, double lng, int resId, Bundle bl) {
        BitmapDescriptor bit = BitmapDescriptorFactory
                .fromResource(resId);
        return super.addMarker(new LatLng(lat, lng), bit, bl);
    }

    /**
     * 添加文本标签
     */
    public void addTextInfo(String contont, double latitude, double longitude, int textSize, int backgroundColor, int fontColor) {
        // The overlay is added but not returned, so the text can only be removed with
        // clearAllView.
        OverlayOptions ooText = new TextOptions().bgColor(backgroundColor)
                .fontSize(textSize).fontColor(fontColor).text(contont).position(new LatLng(latitude, longitude));
        mBaiduMap.addOverlay(ooText);
    }

    /**
     * 清除地图上所有覆盖物
     */
    public void clearAllView() {
        mBaiduMap.clear();
    }

    /**
     * 移除所有地图小控件
     */
    public void removeAllMapWidget() {
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        //隐藏比例尺控件
        mMapView.showScaleControl(false);
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        //禁止地图的旋转
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        //隐藏指南针
        uiSettings.setCompassEnabled(false);
        // Removes the MapView's second child when there is more than one. Each further call
        // removes whatever child is at that index then.
        int childSize = mMapView.getChildCount();
        if (childSize > 1) {
            mMapView.removeViewAt(1);
        }
    }

    /**
     * 设置地图手势
     */
    public void setGestures(boolean scroll, boolean zoom, boolean tilt, boolean rotate) {
        // Each gesture is set on its own flag; tilt maps to the SDK's overlooking gesture.
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setScrollGesturesEnabled(scroll);// 滑动
        mUiSettings.setZoomGesturesEnabled(zoom);// 缩放
        mUiSettings.setRotateGesturesEnabled(rotate);// 旋转
        mUiSettings.setOverlookingGesturesEnabled(tilt);// 倾斜
    }

    /**
     * Compared against MAP_TYPE_NORMAL on every switch. Because it is tracked here, a map type set
     * elsewhere is not seen.
     */
    private int currentMapLayer = 1;

    /**
     * 切换地图图层
     */
    public boolean changeLayer() {
        boolean b = true;//切换后是否为普通地图
        // Any tracked value other than normal, including other types, switches to normal, so the
        // layer alternates between exactly two types.
        if (currentMapLayer == BaiduMap.MAP_TYPE_NORMAL) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            currentMapLayer = BaiduMap.MAP_TYPE_SATELLITE;
            b = false;
        } else {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            currentMapLayer = BaiduMap.MAP_TYPE_NORMAL;
        }
        return b;
    }

    /**
     * 显示、隐藏实时交通图
     */
    public boolean showOrHideTrafficLayer() {
        // Flips first, then applies and returns the new state; true means traffic is now shown.
        isshowTraffic = !isshowTraffic;
        mBaiduMap.setTrafficEnabled(isshowTraffic);
        return isshowTraffic;
    }

    /**
     * 绘制轨迹，线宽为7
     */
    public Polyline addPolyline(List<LatLng> listLatLng, int color) {
        return addPolyline(listLatLng, 7, color);
    }

    /**
     * 绘制轨迹
     */
    public Polyline addPolyline(List<LatLng> listLatLng, int curWidth, int color) {
        OverlayOptions ooPolyline = new PolylineOptions().points(listLatLng).width(curWidth).color(color);
        // The addOverlay result is cast to Polyline because PolylineOptions were passed.
        return (Polyline) mBaiduMap.addOverlay(ooPolyline);
    }

    /**
     * This builds a polygon with a stroke width of 6 and returns it.
     */
    public Polygon addPolyCirle(List<LatLng> listLatLng, int color, int fillColor) {
        // Uses a stroke width of 6, while the protected addPolygon uses 5.
        OverlayOptions ooPolygon = new PolygonOptions().points(listLatLng).stroke(new Stroke(6, color))
                .fillColor(fillColor);
        return (Polygon) mBaiduMap.addOverlay(ooPolygon);
    }


    public void showInfoWindow(View view, double lat, double lon) {
        // Hiding first keeps at most one info window open. -47 is passed as the window's vertical
        // offset from the point.
        mBaiduMap.hideInfoWindow();
        InfoWindow mInfoWindow = new InfoWindow(view, new LatLng(lat, lon), -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    public CoordType getCoordType() {
        // Reads the SDK-wide coordinate type, not a setting of this map.
        return SDKInitializer.getCoordType();
    }

    @Override
    public void onCreate(Bundle savedState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        // The null guard matters because the MapView comes from the constructor. The same pattern
        // is repeated in onResume and onDestroy.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public void setIndoorEnable(boolean enable) {
        mBaiduMap.setIndoorEnable(enable);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mBaiduMap.setMaxAndMinZoomLevel(max, min);
    }

    public void setMapStatus(LatLngBounds bounds) {
        // Moves the map so the given bounds fit in the view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    /**
     * 绘制多边形
     */
    protected Polygon addPolygon(List<LatLng> listLatLng, int curFillColor, int curColor) {
        OverlayOptions ooPolygon = new PolygonOptions()
                .points(listLatLng).stroke(new Stroke(5, curColor))
                .fillColor(curFillColor);
        // Unlike the other methods here, this one guards against a null map and returns null in
        // that case.
        if (mBaiduMap != null)
            return (Polygon) mBaiduMap.addOverlay(ooPolygon);
        else
            return null;

    }
}
