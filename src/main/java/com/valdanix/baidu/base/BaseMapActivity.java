/*
 * Abstract activity that hosts a Baidu map view and connects it to the location service. initData
 * runs initBaidu, which finds the view, configures the map and starts location, and then runs the
 * subclass hook initBaiduData. Location fixes arrive as sticky EventBus events on the main thread.
 * They update the my-location layer and reach subclasses through doOnLocation. Stored bounds are
 * applied by animationMap, both when bounds are set and once the map finishes loading, and
 * destruction nulls the view so later calls skip the map.
 */
package com.valdanix.baidu.base;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valdanix.baidu.MapConstants;
import com.valdanix.baidu.MapViewManager;
import com.valdanix.baidu.location.BaiduLocationService;
import com.valdanix.baidu.location.BaiduMapLocation;
import com.valdanix.baidu.location.event.BaiduEvent;
import com.valdanix.baidu.tools.R;
import com.valdanix.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMapActivity extends BaseActivity {
	/**
	 * Set to null in releaseBaidu, after which the lifecycle forwards, animationMap and location
	 * handling do nothing.
	 */
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	protected LatLng mBaiduLocation;
	MapViewManager mapViewManager;
	/*
	 * 设置地图中心、缩放级别、放置标记物覆盖、边界范围显示等 方法通过MapStatusUpdate对象修改底图的中心坐标、缩放级别、俯角以及旋转角度信息。
	 * MapStatusUpdateFactory类用于构造MapStatusUpdate对象。
	 */
	private LatLngBounds mLatlngBounds;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_base_map;
	}

	@Override
	protected void initData() {
		initBaidu();
		initBaiduData();
	}

	protected void initBaidu() {

		// The layout from getContentLayout must contain a MapView with id mapView, otherwise
		// initialization stops with IllegalArgumentException.
		mMapView = (MapView) findViewById(R.id.mapView);
		if (mMapView == null) {
			throw new IllegalArgumentException("需要配置id为mapView的控件");
		}
		mapViewManager = new MapViewManager(mContext, mMapView);
		mapViewManager.removeAllMapWidget();
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				getLocationIcon()));
		mBaiduMap.setMyLocationEnabled(true);

		// The camera starts at the default center at zoom 16 until bounds or a location fix move
		// it.
		mapViewManager.moveToCenterView(
				MapConstants.DefaultCenter, 16.0F);

		// Bounds set before the map has loaded are applied here once loading completes.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				animationMap();
			}
		});
		// Subclasses ask for a single fix by returning true from enableOnceLocation; otherwise
		// continuous location starts.
		if (!enableOnceLocation())
			BaiduLocationService.startLocation(mContext);
		else
			BaiduLocationService.startOnceLocation(mContext);
	}

	/**
	 * 注册 EventBus，接收定位事件（onBaiduEvent）
	 */
	@Override
	protected boolean enableEventBus() {
		return true;
	}

	protected BitmapDescriptor getLocationIcon() {
		return null;
	}

	/**
	 * Needs at least two points; a null or smaller collection returns early and leaves any earlier
	 * bounds in place. Null entries are skipped.
	 */
	protected void setLatlngBounds(Collection<LatLng> collects) {

		if (collects == null || collects.size() < 2)
			return;

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (LatLng latLng : collects) {
			if (latLng == null)
				continue;
			builder.include(latLng);
		}

		mLatlngBounds = builder.build();
		animationMap();
	}

	/**
	 * Unlike the Collection overload there is no minimum count; null points are skipped before the
	 * bounds are stored and animated.
	 */
	protected void setLatlngBounds(LatLng... latLngs) {

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (LatLng latLng : latLngs) {
			if (latLng == null)
				continue;
			builder.include(latLng);
		}

		mLatlngBounds = builder.build();
		animationMap();
	}
	/**
	 * Draws only with three or more points, and returns null otherwise or before the map exists.
	 */
	protected Polyline drawLine(List<LatLng> collects, int color) {
		if (mBaiduMap != null && collects != null && collects.size() > 2) {
			return mapViewManager.addPolyline(collects, color);
		}
		return null;
	}
	protected void addOverLay(List<LatLng> looppoints, int filterColor,
							  int strokeColor) {
		OverlayOptions ooPolygon = new PolygonOptions().points(looppoints)
				.stroke(new Stroke(5, strokeColor)).fillColor(filterColor);
		// 加在地图上
		if (mBaiduMap != null)
			mBaiduMap.addOverlay(ooPolygon);
	}

	protected void clearMap() {
		if (mBaiduMap != null)
			mBaiduMap.clear();
	}

	/**
	 * Posting to the view defers the camera change until the view has been laid out; with no
	 * stored bounds the posted task does nothing.
	 */
	protected void animationMap() {
		if (mMapView != null) {
			mMapView.post(new Runnable() {
				@Override
				public void run() {
					if (mLatlngBounds != null) {
						MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
								.newLatLngBounds(mLatlngBounds);
						mBaiduMap.animateMapStatus(mapStatusUpdate);
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null)
			mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null)
			mMapView.onPause();
	}

	/**
	 * Location display is switched off before the view is destroyed, and the field is nulled so
	 * later lifecycle and location calls skip the map.
	 */
	private void releaseBaidu() {
		if (mMapView != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
		}
	}

	@Override
	protected void onDestroy() {
		releaseBaidu();
		super.onDestroy();
	}

	protected abstract void initBaiduData();

	protected void setCenter(LatLng center) {
		if (mBaiduMap != null) {
			MapStatusUpdate p = MapStatusUpdateFactory.newLatLng(center);
			mBaiduMap.animateMapStatus(p);
		}
	}

	/**
	 * Animates straight to bounds computed by BaiduMapLocation.getLatLngBounds without storing
	 * them in mLatlngBounds; mBaiduMap must already be set.
	 */
	void setLatlngBounds(List<LatLng> latLngList) {
		LatLngBounds bounds = BaiduMapLocation.getLatLngBounds(latLngList);
		MapStatusUpdate cameraUpdate = MapStatusUpdateFactory
				.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(cameraUpdate);
	}

	/**
	 * Never zooms out: at current zoom 18 with 16 requested it only recenters at 18, while at
	 * current zoom 12 it animates to the center at 16.
	 */
	protected void setCenter(LatLng center, float zoom) {
		if (mBaiduMap != null) {
			float mapZoom = mBaiduMap.getMapStatus().zoom;

			if (mapZoom > zoom) {
				setCenter(center);
			} else {

				MapStatusUpdate p = MapStatusUpdateFactory.newLatLngZoom(
						center, zoom);
				mBaiduMap.animateMapStatus(p);
			}

		}
	}

	/**
	 * Draws a path on the map.
	 *
	 * @param path
	 *            lng,lat;lng,lat;....
	 */

	protected void showPath(String path, boolean clear, boolean isMoveToCenter) {
		if (mBaiduMap != null) {
			if (clear)
				clearMap();
			List<LatLng> latlngs = getCollectsLatLng(path);
			if (latlngs == null || latlngs.size() == 0)
				return;
			if (isMoveToCenter) {
				// Because latlngs is a List, Java picks the package-private List overload over the
				// Collection one, so the camera animates at once and mLatlngBounds is left
				// unchanged.
				setLatlngBounds(latlngs);
			}
			// One or two points only move the camera; a line is drawn only from three points up,
			// at width 10 in colorPrimary.
			if (latlngs.size() > 2) {
				OverlayOptions ooPolyline = new PolylineOptions().points(
						latlngs).width(10).color(
						ContextCompat.getColor(mContext, R.color.colorPrimary));
				mBaiduMap.addOverlay(ooPolyline);
			}
		}

	}

	/**
	 * Null or empty input yields null rather than an empty list, and showPath treats both the same
	 * as having no points.
	 */
	private List<LatLng> getCollectsLatLng(String paths) {
		List<LatLng> result = null;
		if (!TextUtils.isEmpty(paths)) {

			result = parsePath(paths);
		}
		return result;
	}

	private List<LatLng> parsePath(String path) {
		List<LatLng> list = new ArrayList<LatLng>();
		// Each ';'-separated segment is "lng,lat", so "116.40,39.91" becomes LatLng(39.91,
		// 116.40). Segments without exactly two parts are skipped, and a non-numeric part throws
		// NumberFormatException.
		String[] tempList = path.split(";");

		if (tempList != null && tempList.length > 0) {
			for (String str : tempList) {
				String[] tpPoint = str.split(",");

				if (tpPoint != null && tpPoint.length == 2) {
					LatLng coord = new LatLng(Double.parseDouble(tpPoint[1]),
							Double.parseDouble(tpPoint[0]));
					list.add(coord);
				}
			}
		}

		return list;
	}

	protected boolean enableLocation() {
		return false;
	}

	protected boolean enableOnceLocation() {
		return false;
	}

	/**
	 * Sticky, so the last posted location is delivered as soon as the activity registers and not
	 * only on new fixes; it runs on the main thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onBaiduEvent(BaiduEvent event) {

		if (event != null && event.isNotNull())
			onReceiverLocation(event);
	}

	private void onReceiverLocation(BaiduEvent event) {
		if (!event.isNotNull())
			return;

		// Fixes that arrive after destruction are ignored; otherwise the latest position is kept
		// in mBaiduLocation and shown with its accuracy radius and heading.
		if (mMapView != null) {
			mBaiduLocation = event.latLng;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(event.radius)

					.latitude(mBaiduLocation.latitude)
					.longitude(mBaiduLocation.longitude)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(event.direction).build();
			mBaiduMap.setMyLocationData(locData);
			doOnLocation(mBaiduLocation, event.address);
		}
	}

	/**
	 * Empty hook called after each displayed fix with its position and address.
	 */
	protected void doOnLocation(LatLng latLng, String addr) {
	}
}
