/*
 * Demo screen for basic Baidu map operations through MapViewManager. On creation it starts a
 * foreground location fix and centres the map on the result. A map tap adds a text label, a long
 * press adds a marker whose extra bundle carries a "txt" string, and tapping a marker shows that
 * string in an info window. Toolbar menu items toggle the traffic and satellite layers, relocate,
 * clear overlays, remove map widgets, draw a fixed polyline and toggle gestures. The activity
 * lifecycle callbacks are forwarded to the MapView.
 */
package com.valdanix.base.test.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.MapViewManager;
import com.valdanix.baidu.bean.LocateType;
import com.valdanix.baidu.bean.LocationInfo;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.baidu.listeners.OnMapClickListener;
import com.valdanix.baidu.listeners.OnMapLongClickListener;
import com.valdanix.baidu.location.BaiduLocationManager;
import com.valdanix.base.czhw.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends AppCompatActivity {

    MapView mapView;
    BaiduMap map;
    Context mContext;
    MapViewManager mapViewManager;
    BaiduLocationManager locationManager;
    LocationInfo locationInfo;
    private Toolbar toolbar;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        mContext = this;

        mapView = findViewById(R.id.mapview);
        map = mapView.getMap();

        // MapViewManager wraps mapView; all overlay, camera and listener calls below go through
        // it.
        mapViewManager = new MapViewManager(BaiduMapActivity.this, mapView);
        locationManager = new BaiduLocationManager(mContext, 0);
        locationManager.setListener(new OnLocationBackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(double latitude, double longitude, String address, BDLocation bdLocation) {
                // Each fix replaces locationInfo, moves the location point and centres the map on
                // it.
                locationInfo = new LocationInfo(latitude, longitude, LocateType.BAIDU);
                mapViewManager.setLocationPointData(latitude, longitude);
                mapViewManager.moveToCenterView(latitude, longitude);
            }

            @Override
            public void onFailed(int code, String desc) {

            }
        });
        // My-location display is enabled before locating starts; the locate menu item repeats both
        // steps.
        map.setMyLocationEnabled(true);
        //开始定位
        locationManager.start();
        initToolBar();
        initMapAction();
    }

    private void initMapAction() {
        //marker 的单机弹框监听
        mapViewManager.setMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // A new info-window view is inflated for every marker click.
                View view = LayoutInflater.from(mContext).inflate(R.layout.infowindow, null);
                TextView tv = view.findViewById(com.valdanix.gps.R.id.tv);

                // Markers without extra info keep an empty text; the "txt" key matches the bundle
                // built in the long-press handler, with "" as the fallback.
                if (marker.getExtraInfo() != null) {
                    String tx = marker.getExtraInfo().getString("txt", "");
                    tv.setText(tx);
                }

                mapViewManager.showInfoWindow(view, marker.getPosition().latitude, marker.getPosition().longitude);
                return false;
            }
        });
        //地图单机监听
        mapViewManager.setMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(double latitude, double longitude) {
                mapViewManager.addTextInfo("测试", latitude, longitude, 48, ContextCompat.getColor(mContext, android.R.color.transparent), ContextCompat.getColor(mContext, com.valdanix.base.R.color.colorPrimary));
            }
        });
        mapViewManager.setLongMapClickListener(new OnMapLongClickListener() {
            @Override
            public void onMapLongClick(double latitude, double longitude) {
                // The "txt" key is what the marker click handler reads back into the info window.
                Bundle bundle = new Bundle();
                bundle.putString("txt", "测试");
                mapViewManager.addMarker(latitude, longitude, com.valdanix.gps.R.drawable.icon_st, bundle);
                mapViewManager.moveToCenterView(latitude, longitude);
            }
        });

    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(com.valdanix.vb.R.id.toolbar);
        titleTv = (TextView) findViewById(com.valdanix.gps.R.id.tv_title_center);
        setSupportActionBar(toolbar);
        setTitle("地图基本操作");
        toolbar.setNavigationIcon(com.valdanix.gps.R.drawable.map_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduMapActivity.this.onBackPressed();
            }
        });
        toolbar.setLayoutMode(R.menu.map_options);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_traffic:
                        // showOrHideTrafficLayer returns the new state; true is reported as
                        // enabled.
                        boolean tlayer = mapViewManager.showOrHideTrafficLayer();
                        Toast.makeText(mContext, tlayer ? "交通图层已启用" : "交通图层已禁用", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.action_locate:
                        map.setMyLocationEnabled(true);
                        locationManager.start();
                        break;
                    case R.id.action_gps:
                        //默认与卫星图层的切换
                        boolean layer = mapViewManager.changeLayer();
                        Toast.makeText(mContext, layer ? "已显示默认图层" : "已显示卫星图层", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.action_clear:
                        mapViewManager.clearAllView();
                        break;
                    case R.id.action_map:
                        mapViewManager.removeAllMapWidget();
                        Toast.makeText(mContext, "地图附属图标已去除", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.action_polyline:
                        mapViewManager.addPolyline(getPolyLine(), 3, ContextCompat.getColor(mContext, android.R.color.holo_red_light));
                        break;
                    case R.id.action_gestures:
                        // The toggle lives in an activity field so it persists between clicks, and
                        // all four gesture flags always receive the same value.
                        gestures = !gestures;
                        mapViewManager.setGestures(gestures, gestures, gestures, gestures);
                        Toast.makeText(mContext, gestures ? "手势权限已启用" : "手势权限已禁用", Toast.LENGTH_SHORT).show();
                        break;
                    default:

                        break;
                }
                // Every branch reaches this line, so every click is reported as not handled.
                return false;
            }
        });
    }

    /**
     * Five fixed points whose latitude rises by 0.01 at each step, from 31.243328 to 31.283328,
     * while the longitude zig-zags.
     */
    private List<LatLng> getPolyLine() {
        List<LatLng> list = new ArrayList<>();
        list.add(new LatLng(31.243328, 120.753678));
        list.add(new LatLng(31.253328, 120.743678));
        list.add(new LatLng(31.263328, 120.753678));
        list.add(new LatLng(31.273328, 120.723678));
        list.add(new LatLng(31.283328, 120.753678));
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflates the same menu resource whose item ids the toolbar listener switches on.
        getMenuInflater().inflate(R.menu.map_options, menu);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView state is saved after the activity's own state.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both the map and the location manager; onPause and onResume above forward the
        // other lifecycle steps the MapView needs.
        mapView.onDestroy();
        locationManager.onDestroy();
    }

    /**
     * Gesture toggle state; it starts true, so the first gestures click turns all of them off.
     */
    boolean gestures = true;
}
