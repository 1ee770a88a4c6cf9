/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): the map model. It
 * keeps the overlays, the status (centre and zoom), the user's location and the info window,
 * and calls its listeners; MapView draws it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Each change applies at once and asks MapView to redraw, unlike the SDK, which draws from map
 * data it downloads and renders.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    LatLng target = new LatLng(39.915, 116.404);
    float zoom = 12f;
    private float minZoom = 4f;
    private float maxZoom = 21f;
    int mapType = MAP_TYPE_NORMAL;
    boolean trafficEnabled;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    InfoWindow infoWindow;
    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnMarkerClickListener markerClickListener;
    OnMapLoadedCallback loadedCallback;
    private final UiSettings uiSettings = new UiSettings();

    BaiduMap(MapView view) {
        this.view = view;
    }

    void changed() {
        view.update();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlay.extraInfo = options.extraInfo;
        overlay.zIndex = options.zIndex;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    /** The overlays now on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        changed();
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        changed();
    }

    /**
     * Ignored in this stub; in the SDK it turns the indoor map layer on or off.
     */
    public void setIndoorEnable(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    /**
     * Unlike the other setters here, this clamps the current zoom without a redraw, so the new
     * range shows only at the next change.
     */
    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = view.zoomToFit(update.bounds);
            view.pendingBounds = view.getWidth() == 0 ? update.bounds : null;
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        changed();
    }

    /** Moves at once: the stand-in doesn't animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        changed();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        changed();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        changed();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * With nothing to load, the callback fires once, posted to the main thread after this update.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        view.update();
    }
}
