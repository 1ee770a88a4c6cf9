/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): a plain view that
 * draws its map's overlays (polygons, lines, texts, markers, the user's location) placed by
 * their coordinates in a Web Mercator projection around the map's centre and zoom, on a plain
 * background with a grid; there are no map tiles. The info window's view is shown above its
 * point. A tap on a marker or the map, and a long press, reach the map's listeners.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only taps and long presses are handled: unlike the SDK's map, dragging and pinching neither pan
 * nor zoom, and points are projected as given, with no conversion between coordinate systems.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Surface surface;
    private View infoView;
    private boolean loaded;
    /** A box to fit once the view has its size. */
    LatLngBounds pendingBounds;
    private final float density;
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A plain grey text label stands where the SDK draws its own logo.
        TextView logo = new TextView(context);
        logo.setText("地图");
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.mapLongClickListener != null) {
                    map.mapLongClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
                }
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This and onPause are empty here, while the SDK's view pauses and resumes its rendering
     * through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the overlays and info window; the SDK's view also frees its rendering resources
     * here.
     */
    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The stub draws no scale bar or zoom buttons, so both calls are ignored; the SDK shows or
     * hides them.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    // ---- projection ----

    private double worldSize() {
        // The stub's own scale: at zoom 12 and density 2 the world is 256 × 2 × 2^11 = 1,048,576
        // px wide, so one degree of longitude spans about 2913 px.
        return 256 * density * Math.pow(2, map.zoom - 1);
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Where a point is drawn in this view. */
    public float[] toScreen(LatLng p) {
        double w = worldSize();
        return new float[]{(float) (getWidth() / 2.0 + (mercatorX(p.longitude) - mercatorX(map.target.longitude)) * w),
                (float) (getHeight() / 2.0 + (mercatorY(p.latitude) - mercatorY(map.target.latitude)) * w)};
    }

    LatLng fromScreen(float x, float y) {
        double w = worldSize();
        double mx = mercatorX(map.target.longitude) + (x - getWidth() / 2.0) / w;
        double my = mercatorY(map.target.latitude) + (y - getHeight() / 2.0) / w;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }

    /** The largest zoom at which the box fits in four fifths of the view. */
    float zoomToFit(LatLngBounds bounds) {
        if (getWidth() == 0 || getHeight() == 0) {
            return map.zoom;
        }
        double dx = Math.max(1e-9, Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude)));
        double dy = Math.max(1e-9, Math.abs(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)));
        double scale = Math.min(getWidth() * 0.8 / dx, getHeight() * 0.8 / dy);
        return (float) Math.min(19, Math.log(scale / (256 * density)) / Math.log(2) + 1);
    }

    // ---- updates and touch ----

    void update() {
        surface.invalidate();
        InfoWindow window = map.infoWindow;
        View wanted = window == null ? null : window.view;
        if (infoView != wanted) {
            if (infoView != null) {
                removeView(infoView);
            }
            infoView = wanted;
            if (wanted != null) {
                if (wanted.getParent() != null) {
                    ((ViewGroup) wanted.getParent()).removeView(wanted);
                }
                addView(wanted, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
        if (!loaded && map.loadedCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!loaded && map.loadedCallback != null) {
                        loaded = true;
                        map.loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingBounds != null && w > 0) {
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(pendingBounds));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoView != null && map.infoWindow != null) {
            float[] at = toScreen(map.infoWindow.position);
            int l = (int) (at[0] - infoView.getMeasuredWidth() / 2f);
            int t = (int) (at[1] - map.infoWindow.yOffset - infoView.getMeasuredHeight());
            infoView.layout(l, t, l + infoView.getMeasuredWidth(), t + infoView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** The topmost marker under the point gets the tap, else the map. */
    private void tap(float x, float y) {
        List<Overlay> overlays = new ArrayList<>(map.overlays);
        Collections.reverse(overlays);
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && map.markerClickListener != null) {
                Marker marker = (Marker) overlay;
                float[] b = markerBox(marker);
                if (b != null && x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3]) {
                    map.markerClickListener.onMarkerClick(marker);
                    return;
                }
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** A marker's icon box on screen: left, top, right, bottom. */
    private float[] markerBox(Marker marker) {
        if (marker.position == null) {
            return null;
        }
        float[] at = toScreen(marker.position);
        Bitmap icon = marker.icon == null ? null : marker.icon.bitmap;
        float w = icon == null ? 24 * density : icon.getWidth();
        float h = icon == null ? 24 * density : icon.getHeight();
        float left = at[0] - w * marker.anchorX;
        float top = at[1] - h * marker.anchorY;
        return new float[]{left, top, left + w, top + h};
    }

    /** Draws the map. */
    private class Surface extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
        }

        private Path path(List<LatLng> points) {
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float[] p = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            return path;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The satellite type only swaps the background colour; no imagery is drawn.
            canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(84, 110, 92) : Color.rgb(242, 239, 233));
            paint.setColor(Color.rgb(224, 220, 212));
            paint.setStrokeWidth(1);
            float step = 64 * density;
            for (float x = 0; x < getWidth(); x += step) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float y = 0; y < getHeight(); y += step) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            List<Overlay> overlays = new ArrayList<>(map.overlays);
            Collections.sort(overlays, (a, b) -> Integer.compare(order(a), order(b)));
            for (Overlay overlay : overlays) {
                if (overlay instanceof Polygon && ((Polygon) overlay).points != null) {
                    Polygon polygon = (Polygon) overlay;
                    Path path = path(polygon.points);
                    path.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(polygon.fillColor);
                    canvas.drawPath(path, paint);
                    if (polygon.stroke != null) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(polygon.stroke.strokeWidth);
                        paint.setColor(polygon.stroke.color);
                        canvas.drawPath(path, paint);
                    }
                } else if (overlay instanceof Polyline && ((Polyline) overlay).points != null) {
                    Polyline line = (Polyline) overlay;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(line.width);
                    Bitmap texture = line.texture == null ? null : line.texture.bitmap;
                    // A textured line is drawn in the colour of its texture's centre pixel, made
                    // opaque, where the SDK repeats the image along the line.
                    paint.setColor(texture != null ? texture.getPixel(texture.getWidth() / 2, texture.getHeight() / 2) | 0xFF000000 : line.color);
                    paint.setPathEffect(line.dotted ? new DashPathEffect(new float[]{line.width * 2, line.width * 2}, 0) : null);
                    canvas.drawPath(path(line.points), paint);
                    paint.setPathEffect(null);
                } else if (overlay instanceof Text && ((Text) overlay).position != null) {
                    Text text = (Text) overlay;
                    float[] p = toScreen(text.position);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(text.fontSize * density);
                    paint.setTextAlign(Paint.Align.CENTER);
                    if (text.bgColor != 0) {
                        paint.setColor(text.bgColor);
                        float w = paint.measureText(text.text) / 2 + 4 * density;
                        canvas.drawRect(p[0] - w, p[1] - text.fontSize * density, p[0] + w, p[1] + 4 * density, paint);
                    }
                    paint.setColor(text.fontColor);
                    canvas.drawText(text.text, p[0], p[1], paint);
                } else if (overlay instanceof Marker) {
                    drawMarker(canvas, (Marker) overlay);
                }
            }
            if (map.myLocationEnabled && map.myLocationData != null) {
                float[] p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(map.myLocationConfiguration != null ? map.myLocationConfiguration.accuracyFillColor : 0x221E88E5);
                // The accuracy circle has a fixed 24 dp radius here, where the SDK sizes it from
                // the location's accuracy.
                canvas.drawCircle(p[0], p[1], 24 * density, paint);
                BitmapDescriptor icon = map.myLocationConfiguration == null ? null : map.myLocationConfiguration.icon;
                if (icon != null && icon.bitmap != null) {
                    canvas.drawBitmap(icon.bitmap, p[0] - icon.bitmap.getWidth() / 2f, p[1] - icon.bitmap.getHeight() / 2f, null);
                } else {
                    paint.setColor(Color.rgb(30, 136, 229));
                    canvas.drawCircle(p[0], p[1], 6 * density, paint);
                }
            }
        }

        private int order(Overlay overlay) {
            int kind = overlay instanceof Polygon ? 0 : overlay instanceof Polyline ? 1 : overlay instanceof Text ? 2 : 3;
            return kind * 1000 + overlay.zIndex;
        }

        private void drawMarker(Canvas canvas, Marker marker) {
            float[] box = markerBox(marker);
            if (box == null) {
                return;
            }
            Bitmap icon = marker.icon == null ? null : marker.icon.bitmap;
            canvas.save();
            canvas.rotate(-marker.rotate, (box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
            if (icon != null) {
                canvas.drawBitmap(icon, box[0], box[1], null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(229, 57, 53));
                canvas.drawCircle((box[0] + box[2]) / 2, (box[1] + box[3]) / 2, (box[2] - box[0]) / 2, paint);
            }
            canvas.restore();
        }
    }
}
