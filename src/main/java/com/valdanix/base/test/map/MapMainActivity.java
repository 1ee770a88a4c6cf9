/*
 * Shows a three-column grid of six tool entries and sends each tap to a Baidu map feature: offline
 * maps, navigation, walking route planning, and the map, track and location screens. onCreate sets
 * up the toolbar and initializes the Baidu map SDK. It then binds MenuAdapter to the list from
 * getMenuData and installs a listener that switches on the tapped entry's id.
 */
package com.valdanix.base.test.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.valdanix.baidu.bean.LocateType;
import com.valdanix.baidu.bean.LocationInfo;
import com.valdanix.baidu.bean.RouteType;
import com.valdanix.baidu.offline.OfflineMapActivity;
import com.valdanix.baidu.utils.NavUtil;
import com.valdanix.base.czhw.R;

import java.util.ArrayList;
import java.util.List;

public class MapMainActivity extends AppCompatActivity {

    RecyclerView rv;
    MenuAdapter adapter;


    private Toolbar toolbar;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_main);
        initToolBar();

        // The Baidu map SDK has to be initialized before its map components are used by the
        // screens launched below. The application context keeps the SDK from holding a reference
        // to this activity.
        SDKInitializer.initialize(getApplicationContext());

        rv = (RecyclerView) findViewById(com.valdanix.gps.R.id.rv);
        // Three columns, so the six entries fill two rows.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MenuAdapter(this, getMenuData());
        rv.setAdapter(adapter);
        adapter.setListener(new MenuAdapter.onItemClick() {
            @Override
            public void onClick(Menu menu, int position, View v) {
                // These ids must match the ones set in getMenuData. An id with no matching case is
                // silently ignored.
                switch (menu.id) {
                    case "lxdt":
                        startActivity(new Intent(MapMainActivity.this, OfflineMapActivity.class));
                        break;
                    case "dh":
                        // Both map cases pass the same fixed LocationInfo tagged LocateType.BAIDU.
                        // The route case also asks for RouteType.WALK.
                        NavUtil.startBaiduNav(MapMainActivity.this, new LocationInfo(31.273328, 120.753678), LocateType.BAIDU);
                        break;
                    case "ljgh":
                        NavUtil.startBaiduDirection(MapMainActivity.this, new LocationInfo(31.273328, 120.753678), LocateType.BAIDU, RouteType.WALK);
                        break;
                    case "map":
                        startActivity(new Intent(MapMainActivity.this, BaiduMapActivity.class));
                        break;
                    case "track":
                        startActivity(new Intent(MapMainActivity.this, BaiduMapTrackActivity.class));
                        break;
                    case "loc":
                        startActivity(new Intent(MapMainActivity.this, BaiduLocActivity.class));
                        break;
                }
            }
        });

    }

    private void initToolBar() {

        // The toolbar id comes from the vb module's R class and the title and icon from the gps
        // one, while the layout is from czhw. These views must exist in activity_map_main, or the
        // calls below fail on null.
        toolbar = (Toolbar) findViewById(com.valdanix.vb.R.id.toolbar);
        titleTv = (TextView) findViewById(com.valdanix.gps.R.id.tv_title_center);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.valdanix.gps.R.drawable.map_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The centered TextView carries the title. setTitle("") blanks the action bar's own title
        // so it does not show twice.
        titleTv.setText("百度地图工具");
        titleTv.setVisibility(View.VISIBLE);
        setTitle("");
    }

    /**
     * List order sets grid order. Each id is the key the click switch tests, and each code is the
     * label MenuAdapter shows.
     */
    private List<Menu> getMenuData() {
        List<Menu> list = new ArrayList<>();

        Menu m1 = new Menu();
        m1.id = "lxdt";
        m1.code = "离线地图";
        Menu m2 = new Menu();
        m2.id = "dh";
        m2.code = "导航";

        Menu m3 = new Menu();
        m3.id = "ljgh";
        m3.code = "路径规划";

        Menu m4 = new Menu();
        m4.id = "map";
        m4.code = "地图相关";

        Menu m5 = new Menu();
        m5.id = "track";
        m5.code = "轨迹";

        Menu m6 = new Menu();
        m6.id = "loc";
        m6.code = "定位";

        list.add(m1);
        list.add(m2);
        list.add(m3);
        list.add(m4);
        list.add(m5);
        list.add(m6);
        return list;
    }
}
