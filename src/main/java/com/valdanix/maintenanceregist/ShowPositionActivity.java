/*
 * Shows one point on a map. The coordinates arrive as double extras on the launching intent, a car
 * icon marker is placed there, and the map animates to centre on it. The marker bitmap is made
 * with the activity and released, along with the map view, when the activity is destroyed.
 */
package com.valdanix.maintenanceregist;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.gps.R;

public class ShowPositionActivity extends CnBaseActivity {
	MapView mMapView;
	/**
	 * Built when the activity object is constructed, from a drawable resource, so it already
	 * exists when initBaseView uses it; onDestroy recycles it.
	 */
	private BitmapDescriptor mMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.mipmap.ic_gps_m_car_online_icon);

	@Override
	public int getContentViewById() {
		return R.layout.activity_wxdj_m_show_position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMarkerIcon.recycle();
		mMapView.onDestroy();
	}

	protected void initBaseView() {
		mMapView = (MapView) findViewById(R.id.mapView);
		mActionBar.setTitle("位置");
		// A missing extra falls back to 0, so an intent without coordinates puts the marker at
		// latitude 0, longitude 0. The key is read as "longtitude", and the sender must use that
		// exact spelling.
		double longtitude = getIntent().getDoubleExtra("longtitude", 0);
		double latitude = getIntent().getDoubleExtra("latitude", 0);

		// LatLng takes latitude first, then longitude.
		LatLng mLatLng = new LatLng(latitude, longtitude);// 初始化坐标

		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions oo = new MarkerOptions().position(mLatLng)
				.icon(mMarkerIcon).zIndex(9).draggable(false);

		BaiduMap mBaiduMap = mMapView.getMap();
		mBaiduMap.addOverlay(oo);

		// 定义地图状态
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
		// 设置地图中心点
		mBaiduMap.animateMapStatus(u);
	}
}
