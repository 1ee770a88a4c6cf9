/*
 * Robolectric tests of location and maps. The position that LocationClient reports is set through
 * a system property in "latitude,longitude" form, and the geocoding and tracking calls go to the
 * local server. The continuous location service is built from the intent the app queued, via the
 * started helper, and run by locate. Fixes are read back as the sticky BaiduEvent on the default
 * EventBus. Other tests cover the upload of stored fixes, point picking by long press, labels on
 * the demo map, the one-shot locator and track replay. tearDown stops the service and server and
 * clears the property, so no test sees another's position.
 */
package com.valdanix.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.activity.MapPointSelectActivity;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.baidu.location.BaiduLocationManager;
import com.valdanix.baidu.location.BaiduLocationService;
import com.valdanix.baidu.location.bean.LocationBean;
import com.valdanix.baidu.location.event.BaiduEvent;
import com.valdanix.baidu.location.monitor.UploadLocationService;
import com.valdanix.gps.history.PersonHistoryTraceActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.base.test.map.BaiduLocActivity;
import com.valdanix.base.test.map.BaiduMapActivity;
import com.valdanix.base.test.map.BaiduMapTrackActivity;
import com.valdanix.baidu.view.LocationView;
import com.valdanix.baidu.utils.LocationTransUtils;
import com.valdanix.testing.Stub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private StubServer server;
    /**
     * Set only by locate, so tearDown destroys the service only when a test ran it.
     */
    private ServiceController<BaiduLocationService> locating;

    @After
    public void tearDown() {
        if (locating != null) {
            locating.destroy();
        }
        Stub.stop(server);
        // Clears the fixed position, so a later test without a setProperty call does not inherit
        // one.
        System.clearProperty(LocationClient.LOCATION);
    }

    /** Runs the location service as the app starts it, for continuous location. */
    private void locate(Intent start) {
        // Drops any sticky fix left by an earlier test, so lastFix only sees this service's fixes.
        EventBus.getDefault().removeStickyEvent(BaiduEvent.class);
        locating = Robolectric.buildService(BaiduLocationService.class, start).create().startCommand(0, 1);
    }

    /** The next start of that service (the app's own start asked for the log upload first). */
    private static Intent started(Class<?> service) {
        // Skips other queued services, such as the log upload, until one of the given class is
        // found; returns null if none was queued.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (intent != null && !service.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return intent;
    }

    private static BaiduEvent lastFix() {
        // The service posts each fix as a sticky event, so the latest one can be read at any time.
        return EventBus.getDefault().getStickyEvent(BaiduEvent.class);
    }

    @Test
    public void continuousLocationRepeatsEvery30SecondsWithTheAddress() throws Exception {
        server = Stub.start();
        // The location client will report this position.
        System.setProperty(LocationClient.LOCATION, "31.7766,119.9472");
        BaiduLocationService.startLocation(RuntimeEnvironment.getApplication());
        locate(started(BaiduLocationService.class));
        // A fix counts only once it has a non-empty address, which comes from the geocoding call.
        Stub.await(() -> lastFix() != null && lastFix().address != null && !lastFix().address.isEmpty());
        assertEquals(31.7766, lastFix().latLng.latitude, 1e-9);
        assertTrue(lastFix().isContinueLocate);
        // the location tool opens over the fix already posted and takes it without a failure
        Robolectric.buildActivity(BaiduLocActivity.class).setup().destroy();
        // EventBus logs "Could not dispatch event" when a subscriber throws; none may appear.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.msg.startsWith("Could not dispatch event")));

        System.setProperty(LocationClient.LOCATION, "31.8100,119.9730");
        // Advancing the main looper's clock by 30 seconds brings the next repeat of continuous
        // location.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // "31.8100" parses to exactly 31.81, so the exact double compare holds.
        Stub.await(() -> lastFix().latLng.latitude == 31.81 && lastFix().address != null && !lastFix().address.isEmpty());
    }

    @Test
    public void aMapScreenShowsTheUsersLocation() throws Exception {
        System.setProperty(LocationClient.LOCATION, "31.7912,119.9588");
        PersonHistoryTraceActivity activity = Robolectric.buildActivity(PersonHistoryTraceActivity.class).setup().visible().get();
        // Opening the history screen queued the location service; running it feeds the map's
        // location layer.
        locate(started(BaiduLocationService.class));
        MapView map = (MapView) activity.findViewById(R.id.mapView);
        Stub.await(() -> map.getMap().getLocationData() != null);
        assertEquals(31.7912, map.getMap().getLocationData().latitude, 1e-9);
        assertEquals(119.9588, map.getMap().getLocationData().longitude, 1e-9);
    }

    @Test
    public void continuousFixesAreUploadedToTheTrackingServerAndTheirRowsDeleted() throws Exception {
        server = Stub.start();
        // The database is taken before login and locating, so the rows the service stores can be
        // counted.
        DbManager db = Stub.database();
        Stub.awaitStarted(Stub.login("admin", "123456"));
        System.setProperty(LocationClient.LOCATION, "31.7766,119.9472");
        BaiduLocationService.startLocation(RuntimeEnvironment.getApplication());
        locate(started(BaiduLocationService.class));
        Stub.await(() -> lastFix() != null);
        System.setProperty(LocationClient.LOCATION, "31.8100,119.9730");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        Stub.await(() -> lastFix().latLng.latitude == 31.81);
        // Each fix is stored as a row: one from the first position and one from the second, two in
        // all.
        assertEquals(2, db.findAll(LocationBean.class).size());

        // the location service started the upload, which runs while locating runs
        Intent upload = started(UploadLocationService.class);
        assertNotNull(upload);
        // Only create is called; the upload runs from then on, while the location service keeps
        // running.
        ServiceController<UploadLocationService> uploading = Robolectric.buildService(UploadLocationService.class, upload).create();
        try {
            Stub.await(() -> server.tracking().positions().size() == 2);
            // Rows are deleted once uploaded, so the table ends empty.
            Stub.await(() -> findAll(db).isEmpty());
        } finally {
            uploading.destroy();
        }
        List<String> sent = new ArrayList<>();
        for (TrackingServer.Position position : server.tracking().positions()) {
            assertEquals("s001", position.deviceId);
            sent.add(position.latitude + "," + position.longitude);
        }
        // The positions arrive in fix order, printed as doubles, so 31.8100 shows as 31.81 and
        // 119.9730 as 119.973.
        assertEquals(Arrays.asList("31.7766,119.9472", "31.81,119.973"), sent);
    }

    /**
     * Returns an empty list when the query gives null, and turns the checked exception into an
     * AssertionError so the lambda in a wait can call it.
     */
    private static List<LocationBean> findAll(DbManager db) {
        try {
            List<LocationBean> rows = db.findAll(LocationBean.class);
            return rows == null ? new ArrayList<>() : rows;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aLongPressPlacesThePointAndConfirmReturnsIt() {
        ActivityController<MapPointSelectActivity> controller = Robolectric.buildActivity(MapPointSelectActivity.class,
                new Intent().putExtra("latitude", 31.78).putExtra("longitude", 119.95)).setup().visible();
        MapPointSelectActivity activity = controller.get();
        MapView map = (MapView) activity.findViewById(R.id.tmp_map_view);
        // The screen starts with one overlay, a marker at the passed-in point.
        assertEquals(1, map.getMap().getOverlays().size());
        // A 1000 ms press counts as a long press, which moves the point.
        Stub.touch(map, new LatLng(31.79, 119.97), 1000);
        Marker marker = (Marker) map.getMap().getOverlays().get(0);
        // The long press replaces the marker rather than adding one, so the count stays at 1.
        assertEquals(1, map.getMap().getOverlays().size());
        assertEquals(31.79, marker.getPosition().latitude, 1e-3);
        assertEquals(119.97, marker.getPosition().longitude, 1e-3);

        // Confirm returns the marker's point as RESULT_OK and finishes the screen.
        activity.findViewById(R.id.cn_tv_action_right).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(31.79, result.getDoubleExtra("latitude", 0), 1e-3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDemoMapLabelsATapMarksALongPressAndAPointGetsItsAddress() throws Exception {
        server = Stub.start();
        BaiduMapActivity demo = Robolectric.buildActivity(BaiduMapActivity.class).setup().visible().get();
        MapView map = (MapView) demo.findViewById(R.id.mapview);
        // A 50 ms press is a tap and adds a text label; the 1000 ms press is a long press and adds
        // a marker.
        Stub.touch(map, new LatLng(31.775, 119.945), 50);
        Stub.touch(map, new LatLng(31.785, 119.96), 1000);
        List<String> overlays = new ArrayList<>();
        for (com.baidu.mapapi.map.Overlay overlay : map.getMap().getOverlays()) {
            // Labels each overlay by kind, text or marker, with its content, and "other" for
            // anything else, so the order and kinds are checked together.
            overlays.add(overlay instanceof com.baidu.mapapi.map.Text ? "text " + ((com.baidu.mapapi.map.Text) overlay).getText()
                    : overlay instanceof Marker ? "marker " + overlay.getExtraInfo().getString("txt") : "other");
        }
        assertEquals(Arrays.asList("text 测试", "marker 测试"), overlays);

        // the address of a point, from the geocoding service
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.TextView address = new android.widget.TextView(host);
        // The view looks up the point's address and writes it into the TextView once the geocoding
        // reply arrives.
        new LocationView(host, null, address, 31.7794, 119.9556);
        Stub.await(() -> "江苏省常州市天宁区延陵西路".equals(address.getText().toString()));
    }

    @Test
    public void theLocatorReportsTheSetPositionWithItsAddress() throws Exception {
        server = Stub.start();
        System.setProperty(LocationClient.LOCATION, "31.7766,119.9472");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-shot locator; the listener collects either the position with its address or the
        // failure code.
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
        // Waits for the first callback, success or failure, then expects the set position with its
        // address.
        Stub.await(() -> !got.isEmpty());
        assertEquals("31.7766,119.9472 江苏省常州市钟楼区南大街", got.get(0));
    }

    @Test
    public void trackReplayEndsOnTheTracksLastPoint() throws Exception {
        BaiduMapTrackActivity activity = Robolectric.buildActivity(BaiduMapTrackActivity.class).setup().visible().get();
        MapView map = (MapView) activity.findViewById(R.id.map);
        // The expected end is the track's data converted to map coordinates, read the same way the
        // screen reads it.
        List<LatLng> track = LocationTransUtils.getBaiduLatlngs(TestTrackData.getMapData(activity));
        // Advances time in 50 ms steps until the replay-finished toast shows, at most 1000 steps,
        // 50 seconds of replay.
        for (int i = 0; i < 1000 && !"轨迹回放完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // the moving car is the first marker (then the start and end markers)
        Marker car = null;
        for (com.baidu.mapapi.map.Overlay overlay : map.getMap().getOverlays()) {
            // Keeps the first Marker among the overlays, which is the moving car.
            car = car == null && overlay instanceof Marker ? (Marker) overlay : car;
        }
        assertEquals(track.get(track.size() - 1).toString(), car.getPosition().toString());
    }
}
