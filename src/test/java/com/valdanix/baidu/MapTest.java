package com.valdanix.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.activity.MapPointSelectActivity;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.baidu.location.BaiduLocationManager;
import com.valdanix.base.czhw.R;
import com.valdanix.base.test.map.BaiduMapTrackActivity;
import com.valdanix.baidu.utils.LocationTransUtils;
import com.valdanix.testing.Stub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private StubServer server;

    @After
    public void tearDown() {
        Stub.stop(server);
        System.clearProperty(LocationClient.LOCATION);
    }

    @Test
    public void aLongPressPlacesThePointAndConfirmReturnsIt() {
        ActivityController<MapPointSelectActivity> controller = Robolectric.buildActivity(MapPointSelectActivity.class,
                new Intent().putExtra("latitude", 31.78).putExtra("longitude", 119.95)).setup().visible();
        MapPointSelectActivity activity = controller.get();
        MapView map = (MapView) activity.findViewById(R.id.tmp_map_view);
        assertEquals(1, map.getMap().getOverlays().size());
        float[] target = map.toScreen(new LatLng(31.79, 119.97));
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, target[0], target[1], 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, target[0], target[1], 0));
        Marker marker = (Marker) map.getMap().getOverlays().get(0);
        assertEquals(1, map.getMap().getOverlays().size());
        assertEquals(31.79, marker.getPosition().latitude, 1e-3);
        assertEquals(119.97, marker.getPosition().longitude, 1e-3);

        activity.findViewById(R.id.cn_tv_action_right).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(31.79, result.getDoubleExtra("latitude", 0), 1e-3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLocatorReportsTheSetPositionWithItsAddress() throws Exception {
        server = Stub.start();
        System.setProperty(LocationClient.LOCATION, "31.7766,119.9472");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduLocationManager manager = new BaiduLocationManager(activity, 0);
        List<String> got = new ArrayList<>();
        manager.setListener(new OnLocationBackListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(double latitude, double longitude, String addr, BDLocation location) {
                got.add(latitude + "," + longitude + " " + addr);
            }

            @Override
            public void onFailed(int code, String msg) {
                got.add("failed " + code);
            }
        });
        manager.start();
        Stub.await(() -> !got.isEmpty());
        assertEquals("31.7766,119.9472 江苏省常州市钟楼区南大街", got.get(0));
    }

    @Test
    public void trackReplayEndsOnTheTracksLastPoint() throws Exception {
        BaiduMapTrackActivity activity = Robolectric.buildActivity(BaiduMapTrackActivity.class).setup().visible().get();
        MapView map = (MapView) activity.findViewById(R.id.map);
        List<LatLng> track = LocationTransUtils.getBaiduLatlngs(TestTrackData.getMapData(activity));
        for (int i = 0; i < 1000 && !"轨迹回放完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // the moving car is the first marker (then the start and end markers)
        Marker car = null;
        for (com.baidu.mapapi.map.Overlay overlay : map.getMap().getOverlays()) {
            car = car == null && overlay instanceof Marker ? (Marker) overlay : car;
        }
        assertEquals(track.get(track.size() - 1).toString(), car.getPosition().toString());
    }
}
