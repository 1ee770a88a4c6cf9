/*
 * Base helper around a Baidu MapView. The constructor takes the BaiduMap from the view, and the
 * methods act on it: configuring and enabling the my-location layer, feeding it position data,
 * animating the camera and adding markers. Subclasses reach the context, view and map through
 * protected fields.
 */
package com.valdanix.baidu;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MapViewBaseManager {
    protected Context mContext;
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;

    private MyLocationConfiguration mMyLocationConfiguration;

    public MapViewBaseManager(Context context, MapView mapView) {
        mContext = context;
        mMapView = mapView;
        mBaiduMap = mMapView.getMap();
    }

    protected void initMaoType() {
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    public void setLocationPointConfig(MyLocationConfiguration.LocationMode mode,
                                       boolean enableDirection, BitmapDescriptor custom) {
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                mode, enableDirection, custom));
        // Both overloads enable the my-location layer right after setting its configuration.
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * Same as the overload above, plus fill and stroke colours for the accuracy circle.
     */
    public void setLocationPointConfig(MyLocationConfiguration.LocationMode mode,
                                       boolean enableDirection, BitmapDescriptor custom,
                                       int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                mode, enableDirection, custom, accuracyCircleFillColor, accuracyCircleStrokeColor));
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * latLng must not be null; radius becomes the accuracy value and direction the heading of the
     * location point.
     */
    public void setLocationData(float radius, float direction, LatLng latLng) {
        mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                .accuracy(radius)//精度
                .direction(direction)
                .latitude(latLng.latitude)
                .longitude(latLng.longitude).build());
    }

    public void moveToCenterView(LatLng latLng, float zoom) {
        // Builds a single update combining target point and zoom level, then animates to it
        // instead of jumping.
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
        mBaiduMap.animateMapStatus(msUpdate);
    }


    public Marker addMarker(LatLng point, BitmapDescriptor bitmapDescriptor) {
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmapDescriptor);
        // addOverlay is declared to return an Overlay; the cast holds because the options passed
        // are MarkerOptions.
        return (Marker) mBaiduMap.addOverlay(option);
    }

    public Marker addMarker(LatLng point, BitmapDescriptor bitmapDescriptor, Bundle bundle) {
        // The bundle is attached as extra info, so code that later receives this Marker can read
        // it back.
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .extraInfo(bundle)
                .icon(bitmapDescriptor);
        return (Marker) mBaiduMap.addOverlay(option);
    }
}
