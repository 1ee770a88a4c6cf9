/*
 * Demo screen for Baidu location: a three-entry menu grid starts a foreground single fix, a
 * background single fix or background continuous locating, and a list shows the results.
 * Foreground fixes arrive through the listener on the local location manager. Background fixes
 * arrive as sticky EventBus events handled on the main thread. The isOnceLocate and
 * isContinueLocate flags, set by the menu, decide which background events join the shared list.
 * Creation also checks GPS and requests missing location permissions; destruction stops both
 * location sources and unregisters from EventBus.
 */
package com.valdanix.base.test.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.valdanix.baidu.bean.LocationInfo;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.baidu.location.BaiduLocationManager;
import com.valdanix.baidu.location.BaiduLocationService;
import com.valdanix.baidu.location.event.BaiduEvent;
import com.valdanix.base.czhw.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaiduLocActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView rv1, rv2;

    MenuAdapter adapter;
    LocationInfoAdapter adapter2;

    BaiduLocationManager locationManager;
    /**
     * Backing list for adapter2; both result paths append to it, and every menu action clears it
     * first.
     */
    List<LocationInfo> list = new ArrayList<>();
    /**
     * Set by the menu handler and read in onBaiduEvent to filter background events. The two
     * background entries set their own flag without clearing the other, and only the local entry
     * resets isOnceLocate, so once continuous mode is chosen its events keep being accepted.
     */
    boolean isOnceLocate = false, isContinueLocate = false;

    /**
     * Request code that ties requestPermissions to onRequestPermissionsResult; results with any
     * other code are ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1001;
    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    List<String> mPermissionList = new ArrayList<>();

    private Toolbar toolbar;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_loc);
        mContext = this;

        initToolBar();

        locationManager = new BaiduLocationManager(mContext, 0);
        locationManager.setListener(new OnLocationBackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(double latitude, double longitude, String address, BDLocation bdLocation) {

                // Foreground results are appended with isOnceLocate marked and without checking
                // the activity flags, since in this code only the local menu entry starts this
                // manager.
                LocationInfo info = new LocationInfo(latitude, longitude, address);
                info.isOnceLocate = true;

                list.add(info);
                // adapter2 is assigned further down in onCreate; this callback runs only after
                // start(), which nothing calls before that point.
                adapter2.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String desc) {

            }
        });

        rv1 = findViewById(R.id.rv1);
        rv1.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MenuAdapter(this, getMenuData());
        rv1.setAdapter(adapter);
        adapter.setListener(new MenuAdapter.onItemClick() {
            @Override
            public void onClick(Menu menu, int position, View v) {
                // Ids come from getMenuData; a menu whose id matches no case does nothing.
                switch (menu.id) {
                    //后台持续
                    case "back":
                        isContinueLocate = true;
                        // Clearing before starting means the list only ever shows results from the
                        // newest action.
                        list.clear();
                        adapter2.notifyDataSetChanged();
                        BaiduLocationService.startLocation(mContext);
                        break;
                    //后台单次
                    case "backOnce":
                        isOnceLocate = true;
                        list.clear();
                        adapter2.notifyDataSetChanged();
                        BaiduLocationService.startOnceLocation(mContext);
                        break;
                    //前台单次
                    case "local":
                        isOnceLocate = false;
                        list.clear();
                        adapter2.notifyDataSetChanged();
                        locationManager.start();
                        break;
                }
            }
        });

        rv2 = findViewById(R.id.rv2);
        rv2.setLayoutManager(new LinearLayoutManager(this));
        adapter2 = new LocationInfoAdapter(mContext, list);
        rv2.setAdapter(adapter2);
        // Registered once the list exists, as a sticky event already posted arrives at once.
        EventBus.getDefault().register(this);
        adapter2.setListener(new LocationInfoAdapter.onItemClick() {
            @Override
            public void onClick(LocationInfo item, int position, View v) {

            }
        });

        // The boolean result is ignored: if GPS is off the activity is already finishing, yet the
        // permission check below still runs.
        checkLocationManager();

        // Runtime permissions exist only from API 23; below that, manifest grants alone apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();

            // Only permissions not yet granted are collected, so the request asks for just the
            // missing ones.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                Toast.makeText(mContext, "已经授权", Toast.LENGTH_LONG).show();
            } else {//请求权限方法
                String[] permissionss = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                ActivityCompat.requestPermissions(this, permissionss, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_CAMERA) {

            for (int i = 0; i < grantResults.length; i++) {
                // Only a denied permission whose rationale should be shown triggers the toast; a
                // denial marked "don't ask again" returns false there and stays silent.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//权限被拒绝
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (showRequestPermission) {
                        Toast.makeText(mContext, "权限未申请", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // super is called only for this activity's own request code.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered; MAIN, so
     * notifyDataSetChanged runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBaiduEvent(BaiduEvent event) {
        // Events that fail the event's own isNotNull check are dropped entirely.
        if (event != null && event.isNotNull()) {
            Log.i("wrx951", event.latLng.toString());

            LocationInfo info = new LocationInfo(event.latLng.latitude, event.latLng.longitude, event.address);
            info.isContinueLocate = event.isContinueLocate;
            info.isOnceLocate = event.isOnceLocate;
            info.sourceType = event.sourceType;

            // An event is kept only when its mode matches a mode the user chose. For example,
            // after backOnce an event with isOnceLocate true is added, while a continuous event is
            // dropped unless back was chosen earlier.
            if (isContinueLocate && event.isContinueLocate) {
                list.add(info);
            } else if (isOnceLocate && event.isOnceLocate) {
                list.add(info);
            }
            // The adapter is refreshed even when the event was not added.
            adapter2.notifyDataSetChanged();
        }
    }

    private void initToolBar() {
        // The toolbar and title ids come from other modules' R classes; the default title is
        // blanked so only the centred TextView shows text.
        toolbar = findViewById(com.valdanix.vb.R.id.toolbar);
        titleTv = findViewById(com.valdanix.gps.R.id.tv_title_center);
        setSupportActionBar(toolbar);
        titleTv.setText("百度地图工具");
        titleTv.setVisibility(View.VISIBLE);
        setTitle("");
    }

    /**
     * Each id must equal a case string in the menu click switch, or clicking that entry does
     * nothing.
     */
    private List<Menu> getMenuData() {
        List<Menu> list = new ArrayList<>();
        Menu m1 = new Menu();
        m1.id = "back";
        m1.code = "后台持续定位";
        Menu m2 = new Menu();
        m2.id = "backOnce";
        m2.code = "后台单次定位";
        Menu m3 = new Menu();
        m3.id = "local";
        m3.code = "本地定位";
        list.add(m1);
        list.add(m2);
        list.add(m3);
        return list;
    }

    @Override
    protected void onDestroy() {
        // Stops both the foreground manager and the background service, then unregisters so no
        // sticky event reaches the destroyed activity.
        super.onDestroy();
        locationManager.onDestroy();
        BaiduLocationService.stopLocation(mContext);
        EventBus.getDefault().unregister(this);
    }

    /**
     * <br> Description: 判断GPS是否开启
     */
    private boolean checkLocationManager() {
        LocationManager mLocationManager;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If no LocationManager is available, GPS counts as enabled and the method returns true.
        if (mLocationManager != null) {
            boolean ok = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!ok) {
                Toast.makeText(mContext, "系统检测到未开启GPS定位服务，请开启GPS定位", Toast.LENGTH_SHORT).show();
                // If the settings screen cannot be opened, the exception is only printed; the
                // activity finishes either way.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1315);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return false;
            }
        }
        return true;
    }

}
