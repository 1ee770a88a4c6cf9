/*
 * Adds a map to GPS screens: initGpsView takes the MapView with id mapView from the subclass
 * layout and centres it on the default point at zoom 14. That runs before initGpsData, so
 * subclasses can draw in it there. The helpers fit or centre the view and draw polylines. The
 * activity lifecycle is forwarded to the MapView.
 */
package com.valdanix.gps.base;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valdanix.baidu.MapConstants;
import com.valdanix.gps.R;

import java.util.Collection;
import java.util.List;

/**
 * 带地图的 GPS 页面：内容布局需含 id 为 mapView 的地图，地图就绪后 initGpsData
 */
public abstract class BaseGpsMapActivity extends BaseGpsActivity {

    protected MapView mMapView;
    protected BaiduMap mBaiduMap;

    @Override
    protected void initGpsView() {
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(MapConstants.DefaultCenter, 14));
    }

    protected void clearMap() {
        mBaiduMap.clear();
    }

    /**
     * 地图范围包含所有点（空点跳过）；只有一个点时以它为中心
     */
    protected void setLatlngBounds(Collection<LatLng> points) {
        // A null or empty collection leaves the map as it is.
        if (points == null || points.isEmpty()) {
            return;
        }
        // A single point cannot form a bounds box, so the map only pans to it and keeps the zoom;
        // a lone null point does nothing.
        if (points.size() == 1) {
            LatLng only = points.iterator().next();
            if (only != null) {
                setCenter(only);
            }
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int included = 0;
        // Null points are skipped. Example: three points with one null give a box around the other
        // two.
        for (LatLng point : points) {
            if (point != null) {
                builder.include(point);
                included++;
            }
        }
        // If every point was null, nothing was added and the map stays as it is.
        if (included == 0) {
            return;
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    protected void setCenter(LatLng center) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
    }

    protected void setCenter(LatLng center, float zoom) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
    }

    protected Polyline drawLine(List<LatLng> points, int color) {
        // A line needs at least two points; for fewer, the method returns null and adds no
        // overlay, so callers must check.
        if (points == null || points.size() < 2) {
            return null;
        }
        // addOverlay returns the created overlay, which is a Polyline for PolylineOptions; keeping
        // it lets the caller remove the line later.
        return (Polyline) mBaiduMap.addOverlay(new PolylineOptions().points(points).width(8).color(color));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
