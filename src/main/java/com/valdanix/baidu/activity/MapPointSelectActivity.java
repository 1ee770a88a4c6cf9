/*
 * Screen for picking or viewing one map point. It reads the latitude, longitude and noSelect
 * extras, centres and marks a passed point, and in select mode long presses move a single marker.
 * The confirm button returns the latest coordinates as the result. In view mode the confirm button
 * is hidden and the title changes. The MapView lifecycle is forwarded directly from the activity
 * callbacks.
 */
package com.valdanix.baidu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.MapViewManager;
import com.valdanix.baidu.listeners.OnMapLongClickListener;
import com.valdanix.baidu.tools.R;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.views.CnActionBar;

public class MapPointSelectActivity extends CnBaseActivity {

    private MapView tmp_map_view;
    /**
     * A single marker that is created once and then moved, so the map never shows more than one.
     */
    private Marker mMarker;
    private MapViewManager mMapViewManager;
    /**
     * The last chosen point. It starts from the extras, which default to 0, and this is what
     * clickRight returns.
     */
    private double mLatitude, mLongitude;
    boolean noSelect;//是否不需要选点

    @Override
    public int getContentViewById() {
        return R.layout.baidu_map_point_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tmp_map_view = (MapView) findViewById(R.id.tmp_map_view);
        mLatitude = getIntent().getDoubleExtra("latitude", 0);
        mLongitude = getIntent().getDoubleExtra("longitude", 0);
        noSelect = getIntent().getBooleanExtra("noSelect", false);
        mMapViewManager = new MapViewManager(mContext, tmp_map_view);
        // Only latitude is checked, so a passed point with latitude exactly 0 is treated as
        // absent.
        if (mLatitude != 0) {//表示传入了坐标
            // Absolute zoom (false): the maximum is truncated to int before subtracting 2, so 21.5
            // gives 19.
            mMapViewManager.moveToCenterView(mLatitude, mLongitude, (int) tmp_map_view.getMap().getMaxZoomLevel() - 2,
                    false);
            if (mMarker == null)
                mMarker = mMapViewManager.addMarker(mLatitude, mLongitude, R.mipmap.baidu_m_rc_ex_location_marker);
            else
                mMarker.setPosition(new LatLng(mLatitude, mLongitude));
        }
        if (!noSelect) {
            mMapViewManager.setLongMapClickListener(new OnMapLongClickListener() {

                @Override
                public void onMapLongClick(double lat, double lng) {
                    // The first long press creates the marker; later presses only move it.
                    if (mMarker == null)
                        mMarker = mMapViewManager.addMarker(lat, lng, R.mipmap.baidu_m_rc_ex_location_marker);
                    else
                        mMarker.setPosition(new LatLng(lat, lng));
                    // Stored so the confirm button returns the most recent long-pressed point.
                    mLatitude = lat;
                    mLongitude = lng;
                }
            });
        } else {
            // With the confirm button gone, setResult is never reached in view mode.
            mActionBar.mRight.setVisibility(View.GONE);
            mActionBar.setTitle("地图查看");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on the MapView directly, not through MapViewManager's matching lifecycle methods.
        if (tmp_map_view != null) {
            tmp_map_view.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tmp_map_view != null) {
            tmp_map_view.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tmp_map_view != null) {
            tmp_map_view.onDestroy();
        }
    }

    @Override
    protected void initActionBar(CnActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setTitle("地图选点");
        actionBar.setRightText("确定");
        actionBar.setListener(new DefaultActionBarListener() {
            @Override
            public void clickRight(View view) {
                // The result uses the same extra names as the input. If no point was passed or
                // picked, it returns 0 and 0.
                setResult(RESULT_OK, new Intent().putExtra("latitude", mLatitude)
                        .putExtra("longitude", mLongitude));
                // Leaves the screen after the result is set, so the caller receives it.
                onBackPressed();
            }
        });
    }

}
