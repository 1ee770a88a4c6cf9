/*
 * Exercises the GPS screens against a stub server and a stub database. The tests cover vehicle
 * monitoring and plate search, the live car map with tap details, video and following, centring on
 * a single car, status and type filters in the car tree, history track query and playback, the
 * person map and history, and the company picker. They also cover two standalone widgets: the list
 * popup and the date picker. Each test seeds tree nodes into CnBaseApplication.mDbManager before
 * building the activity, then waits on Stub.await for server replies. The overlays and find
 * helpers read markers and polylines off the Baidu map and locate views inside dialog windows.
 */
package com.valdanix.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManagerGlobal;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.map.Overlay;
import com.valdanix.app.czhw.car.CarKeepTimeMonitoringActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.gps.base.SelectCarCompanyActivity;
import com.valdanix.gps.bean.HandleStatus;
import com.valdanix.gps.utils.datepicker.DatePickerManager;
import com.valdanix.gps.utils.pop.ListPopupManager;
import com.valdanix.gps.history.HistoryTraceActivity;
import com.valdanix.gps.history.HistoryTraceConditionActivity;
import com.valdanix.gps.history.PersonHistoryTraceActivity;
import com.valdanix.gps.history.PersonHistoryTraceConditionActivity;
import com.valdanix.hkvideo.VideoDataControlActivity;
import com.valdanix.gps.live.CarLiveActivity;
import com.valdanix.gps.live.PersonLiveActivity;
import com.valdanix.gps.utils.CarTreeDialog;
import com.valdanix.testing.Stub;
import com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView;
import com.valdanix.widget.tree.node.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    /**
     * This id is both the car breed given to the seeded cars and the IntentModel extra that opens
     * the screens for that breed.
     */
    private static final String COLLECT_TRANS = "a80ccbf3d64d48238bae6018ad51ece7";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Sign-in happens before the database is prepared and before any screen is built.
        Stub.signIn("u001", "s001");
        Stub.database();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    private static Node car(String id, String code) {
        // Each seeded car hangs under department d1, with the fourth argument true, and carries
        // the COLLECT_TRANS breed.
        Node node = new Node(id, "d1", code, true);
        node.setCarBreedId(COLLECT_TRANS);
        return node;
    }

    /**
     * The helper keeps only overlays of the requested type and preserves the map's order. Tests
     * that index markers by position rely on that order.
     */
    private static <T> List<T> overlays(List<Overlay> all, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Overlay overlay : all) {
            if (type.isInstance(overlay)) {
                list.add(type.cast(overlay));
            }
        }
        return list;
    }

    @Test
    public void monitoringCountsTheTypesCarsAndSearchesByPlate() throws Exception {
        Intent in = new Intent().putExtra("IntentModel", COLLECT_TRANS);
        CarKeepTimeMonitoringActivity activity = Robolectric.buildActivity(CarKeepTimeMonitoringActivity.class, in).setup().visible().get();
        TextView total = (TextView) activity.findViewById(R.id.tv_current_num);
        // With 2 cars of this breed in the stub data, the total reads "2" and one of them is
        // counted as stopped online.
        Stub.await(() -> "2".equals(total.getText().toString()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_stop_online_num)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_input_car_code)).setText("678");
        activity.findViewById(R.id.tv_search).performClick();
        // Searching for "678" leaves one car, so the total drops to "1".
        Stub.await(() -> "1".equals(total.getText().toString()));
        // The RecyclerView sits inside PullLoadMoreRecyclerView. It is laid out by hand so that
        // row 0 exists to be tapped.
        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // Tapping a row returns that car's id, here c002, as the result and closes the screen.
        assertTrue(activity.isFinishing());
        assertEquals("c002", shadowOf(activity).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void liveMapShowsTheChosenCarsAndTheTappedCarsDetails() throws Exception {
        Node c001 = car("c001", "苏D12345");
        c001.setDriver("王师傅");
        // Department d1 and both cars are saved first, because the car tree reads its nodes from
        // the database.
        CnBaseApplication.mDbManager.saveOrUpdate(Arrays.asList(new Node("d1", "0", "环卫处", false), c001, car("c002", "苏D67890")));
        Intent in = new Intent().putExtra("IntentModel", COLLECT_TRANS);
        // The controller is kept so the test can drive the lifecycle again near its end.
        org.robolectric.android.controller.ActivityController<CarLiveActivity> screen = Robolectric.buildActivity(CarLiveActivity.class, in).setup().visible();
        CarLiveActivity activity = screen.get();
        // The tree dialog appears once the tree data is ready, and only then can a selection be
        // made.
        Stub.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CarTreeDialog") != null);
        // the tree hands back its cars, read from the database
        Set<Node> chosen = new HashSet<>();
        // Only nodes whose ids start with "c" are chosen, which leaves the department node out.
        for (Node node : activity.mOrgDataList) {
            if (node.getId().startsWith("c")) {
                chosen.add(node);
            }
        }
        // Ids and plates are passed as comma-separated strings in matching order.
        activity.onNodesSelect(chosen, "c001,c002", "苏D12345,苏D67890");
        MapView map = (MapView) activity.findViewById(R.id.mapView);
        Stub.await(() -> overlays(map.getMap().getOverlays(), Marker.class).size() == 2);
        // The touch lands on the first marker's position, which is the car c001 whose details are
        // checked below.
        Stub.touch(map, overlays(map.getMap().getOverlays(), Marker.class).get(0).getPosition(), 50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popInfo).getVisibility());
        assertEquals("苏D12345", ((TextView) activity.findViewById(R.id.tv_car)).getText().toString());
        // The state line joins the speed and the status inside brackets.
        assertEquals("(35km/h /行驶在线)", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("王师傅 | 2020-06-01 09:30:00", ((TextView) activity.findViewById(R.id.tv_driver)).getText().toString());
        // the car has a Hikvision channel, so its video can be opened
        ImageView video = (ImageView) activity.findViewById(R.id.iv_img);
        // The icon changes only after the video channel lookup returns. The wait is on the
        // resource the drawable was created from, not on a drawable object.
        Stub.await(() -> shadowOf(video.getDrawable()).getCreatedFromResId() == R.mipmap.ic_gps_m_car_have_video);
        video.performClick();
        assertEquals(VideoDataControlActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // following the car: its line grows as it drives on
        activity.findViewById(R.id.btn_confirm).performClick();
        // Following starts a polyline, and it needs at least two points to count as drawn.
        Stub.await(() -> line(map) >= 2);
        int drawn = line(map);
        // Advancing the looper clock by ten seconds lets the timed refresh run, which adds a point
        // to the line.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        Stub.await(() -> line(map) > drawn);
        // and again after leaving the screen and coming back
        screen.pause().stop().restart().start().resume();
        int back = line(map);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        Stub.await(() -> line(map) > back);
    }

    /** The points of the longest line on the map. */
    private static int line(MapView map) {
        // When the map has no polyline, the result is 0.
        int points = 0;
        for (com.baidu.mapapi.map.Polyline line : overlays(map.getMap().getOverlays(), com.baidu.mapapi.map.Polyline.class)) {
            points = Math.max(points, line.getPoints().size());
        }
        return points;
    }

    @Test
    public void oneChosenCarIsBroughtIntoView() throws Exception {
        // This car uses a different breed id from COLLECT_TRANS, and the screen is opened with
        // that breed.
        String transport = "4cc121d8257c4d15afeefc72dcb998b6";
        Node c003 = new Node("c003", "d1", "苏D00001", true);
        c003.setCarBreedId(transport);
        CnBaseApplication.mDbManager.saveOrUpdate(Arrays.asList(new Node("d1", "0", "环卫处", false), c003));
        CarLiveActivity activity = Robolectric.buildActivity(CarLiveActivity.class, new Intent().putExtra("IntentModel", transport)).setup().visible().get();
        Stub.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CarTreeDialog") != null);
        activity.onNodesSelect(new HashSet<Node>(), "c003", "苏D00001");
        MapView map = (MapView) activity.findViewById(R.id.mapView);
        Stub.await(() -> overlays(map.getMap().getOverlays(), Marker.class).size() == 1);
        LatLng only = overlays(map.getMap().getOverlays(), Marker.class).get(0).getPosition();
        // With one car the map centres on it, so the map status target equals the marker's
        // position. Both are compared through their toString text.
        assertEquals(only.toString(), map.getMap().getMapStatus().target.toString());
    }

    @Test
    public void statusChipsFilterTheCarTreeAndAllClearsThem() throws Exception {
        // The tree starts with 3 rows: department d1 and its two cars.
        CnBaseApplication.mDbManager.saveOrUpdate(Arrays.asList(new Node("d1", "0", "环卫处", false), car("c001", "苏D12345"), car("c002", "苏D67890")));
        // staff and departments as the sync stores them, which the car tree leaves out
        Node department = new Node("d01", "0", "环卫处", false);
        department.nodeType = "department";
        Node unit = new Node("d02", "0", "收运公司", false);
        unit.nodeType = "department";
        Node staff = new Node("s001", "d02", "管理员", true);
        staff.nodeType = "user";
        // These nodes share the database with the cars. The row counts below stay at 3 only
        // because the car tree leaves them out.
        CnBaseApplication.mDbManager.saveOrUpdate(Arrays.asList(department, unit, staff));
        Intent in = new Intent().putExtra("IntentModel", COLLECT_TRANS);
        CarLiveActivity activity = Robolectric.buildActivity(CarLiveActivity.class, in).setup().visible().get();
        Stub.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CarTreeDialog") != null);
        CarTreeDialog dialog = (CarTreeDialog) activity.getSupportFragmentManager().findFragmentByTag("CarTreeDialog");
        Stub.await(() -> dialog.mAdapter != null && dialog.mAdapter.getItemCount() == 3);
        ViewGroup status = (ViewGroup) dialog.getView().findViewById(R.id.cloud_car_status);
        // Status chip 2 is 停车在线. With it ticked, one car drops out and the tree holds 2 rows.
        status.getChildAt(2).performClick();
        Stub.await(() -> dialog.mAdapter.getItemCount() == 2);
        // The chip row is looked up again, because its views may be rebuilt after a tap.
        status = (ViewGroup) dialog.getView().findViewById(R.id.cloud_car_status);
        TextView stopped = (TextView) status.getChildAt(2).findViewById(R.id.tv_item_name);
        assertEquals("停车在线", stopped.getText().toString());
        // A ticked chip shows its label in the blue colour resource.
        assertEquals(activity.getResources().getColor(R.color.blue), stopped.getCurrentTextColor());
        // Chip 0 clears the status filter, so the full 3 rows come back.
        status.getChildAt(0).performClick();
        Stub.await(() -> dialog.mAdapter.getItemCount() == 3);

        // 停车在线 and 离线 ticked, then 重置 shows the whole tree again
        ((ViewGroup) dialog.getView().findViewById(R.id.cloud_car_status)).getChildAt(2).performClick();
        ((ViewGroup) dialog.getView().findViewById(R.id.cloud_car_status)).getChildAt(3).performClick();
        Stub.await(() -> dialog.mAdapter.getItemCount() == 2);
        dialog.getView().findViewById(R.id.tv_reset).performClick();
        Stub.await(() -> dialog.mAdapter.getItemCount() == 3);

        // the car-type view lists the server's cars under their classes
        dialog.getView().findViewById(R.id.tv_car_type).performClick();
        // This view is built from the server's data in mTypeDataList, so the row count has to
        // match that list's size.
        Stub.await(() -> activity.mTypeDataList != null && dialog.mAdapter.getItemCount() == activity.mTypeDataList.size());
        List<String> classes = new ArrayList<>();
        for (Node node : activity.mTypeDataList) {
            // Class rows are the ones whose parent id is "-1". Each name carries a bracketed pair
            // of counts.
            if ("-1".equals(node.getpId())) {
                classes.add(node.getName());
            }
        }
        assertEquals(Arrays.asList("餐厨车(1/1)", "压缩车(0/1)", "转运车(0/1)"), classes);
        // and its loading dialog closes
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void historyQueriesTheChosenCarsSectionsAndPlaysTheTrack() throws Exception {
        Node c001 = car("c001", "苏D12345");
        CnBaseApplication.mDbManager.saveOrUpdate(Arrays.asList(new Node("d1", "0", "环卫处", false), c001));
        HistoryTraceConditionActivity condition = Robolectric.buildActivity(HistoryTraceConditionActivity.class).setup().visible().get();
        // The condition screen loads its tree data on its own, so the test waits for it before
        // opening the tree.
        Stub.await(() -> condition.mOrgDataList != null);
        condition.findViewById(R.id.tv_car_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getSupportFragmentManager().findFragmentByTag("CarTreeDialog") != null);
        condition.onSingleNodeSelect(c001, "c001", "苏D12345");
        // The today prompt fills in today as the time range before the query is submitted.
        condition.findViewById(R.id.tv_today_prompt).performClick();
        condition.findViewById(R.id.tv_submit).performClick();
        // Submitting saves the query, so the saved list holds 1 entry, and starts the trace screen
        // with the Intent caught below.
        assertEquals(1, ((ListView) condition.findViewById(R.id.listView)).getAdapter().getCount());
        Intent trace = shadowOf(condition).getNextStartedActivity();

        HistoryTraceActivity activity = Robolectric.buildActivity(HistoryTraceActivity.class, trace).setup().visible().get();
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.timeSection);
        // The stub server returns 2 time sections for the query.
        Stub.await(() -> sections.getAdapter().getItemCount() == 2);
        ((CheckBox) activity.findViewById(R.id.selectAll)).setChecked(true);
        activity.findViewById(R.id.requestTackData).performClick();
        TextView play = (TextView) activity.findViewById(R.id.tv_play);
        // The play label shows 开始播放 only once the track has loaded. One tap switches it to 暂停播放,
        // and a second tap pauses again.
        Stub.await(() -> "开始播放".equals(play.getText().toString()));
        activity.findViewById(R.id.ll_play).performClick();
        assertEquals("暂停播放", play.getText().toString());
        activity.findViewById(R.id.ll_play).performClick();

        // the seek bar dragged to the end puts the car on the track's last point
        SeekBar seek = (SeekBar) activity.findViewById(R.id.seekbar);
        seek.setProgress(100);
        // SeekBar.setProgress does not call onStopTrackingTouch, so the listener is called by hand
        // to make the car jump to the end.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        List<Marker> markers = overlays(((MapView) activity.findViewById(R.id.mapView)).getMap().getOverlays(), Marker.class);
        // the moving car, then the start and end markers
        assertEquals(markers.get(markers.size() - 1).getPosition().toString(), markers.get(markers.size() - 3).getPosition().toString());
    }

    @Test
    public void listPopupShowsItsItemsAndHandsBackTheChosenOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        List<String> chosen = new ArrayList<>();
        ListPopupManager popup = new ListPopupManager.Builder(activity)
                .setData(Arrays.asList(new HandleStatus(1, "未处理"), new HandleStatus(2, "已处理")))
                .setListPopupSelectListener(item -> chosen.add(item.getDisplayValue())).create();
        // The popup is anchored on the decor view and opens as a window of its own.
        popup.show(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // The newest window view is the popup, and its ListView is found by walking that view
        // tree.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        assertEquals("已处理", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Position 1 is 已处理. The click both calls the select listener with the display value and
        // records the item for getSelectItem.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("已处理"), chosen);
        assertEquals("已处理", popup.<HandleStatus>getSelectItem().getName());
    }

    /**
     * The search goes depth-first and checks the view itself before its children. It returns the
     * first view of the given type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void datePickerHandsBackThePickedDateOrTheCancel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        // Calling build is enough to show the picker. The callback overrides only onCancel, so a
        // confirm would record nothing.
        new DatePickerManager.Builder(activity.getSupportFragmentManager()).enableDate().setCallback(new DatePickerManager.SimpleDatePickerCallback() {
            @Override
            public void onCancel() {
                got.add("cancel");
            }
        }).build();
        // The dialog is shown through a fragment transaction, so the looper is idled before it can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), got);

        // a date picked and confirmed is handed back
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.MAY, 1);
        new DatePickerManager.Builder(activity.getSupportFragmentManager()).enableDate().setSelectDate(day).setCallback(new DatePickerManager.SimpleDatePickerCallback() {
            @Override
            public void onDateTimeSelect(Calendar selectCal) {
                // %tF formats the Calendar as year-month-day, for example 2020-05-20.
                got.add(String.format("%tF", selectCal));
            }
        }).build();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(2020, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel", "2020-05-20"), got);
    }

    @Test
    public void personMapAndHistoryFollowTheChosenStaff() throws Exception {
        PersonLiveActivity live = Robolectric.buildActivity(PersonLiveActivity.class).setup().visible().get();
        // Idling the looper lets the staff tree dialog show right after the screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.getSupportFragmentManager().findFragmentByTag("PersonTreeDialog") != null);
        // Two staff are chosen by id and name, so two markers are expected on the map.
        live.onNodesSelect(new HashSet<Node>(), "s002,s003", "张三,李四");
        MapView map = (MapView) live.findViewById(R.id.mapView);
        Stub.await(() -> overlays(map.getMap().getOverlays(), Marker.class).size() == 2);
        // Touching the first marker opens the info panel for s002, whose history button carries
        // that staffId forward.
        Stub.touch(map, overlays(map.getMap().getOverlays(), Marker.class).get(0).getPosition(), 50);
        assertEquals("张三", ((TextView) live.findViewById(R.id.tv_person)).getText().toString());
        live.findViewById(R.id.tv_history).performClick();
        Intent pick = shadowOf(live).getNextStartedActivity();
        assertEquals("s002", pick.getStringExtra("staffId"));

        PersonHistoryTraceConditionActivity condition = Robolectric.buildActivity(PersonHistoryTraceConditionActivity.class, pick).setup().get();
        // Submitting uses the staff passed in through the Intent and today's default range, then
        // starts the history trace screen.
        condition.findViewById(R.id.tv_submit).performClick();
        Intent trace = shadowOf(condition).getNextStartedActivity();
        PersonHistoryTraceActivity history = Robolectric.buildActivity(PersonHistoryTraceActivity.class, trace).setup().visible().get();
        TextView play = (TextView) history.findViewById(R.id.tv_play);
        Stub.await(() -> "开始播放".equals(play.getText().toString()));
    }

    @Test
    public void companyPickerReturnsTheTappedCompanies() throws Exception {
        // Two departments and one car are saved. The picker lists only the departments, hence a
        // count of 2.
        CnBaseApplication.mDbManager.saveOrUpdate(Arrays.asList(new Node("d1", "0", "天宁环卫所", false),
                new Node("d2", "0", "新北环卫所", false), car("c001", "苏D12345")));
        SelectCarCompanyActivity activity = Robolectric.buildActivity(SelectCarCompanyActivity.class).setup().visible().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Rows toggle: row 1 is ticked once, and row 0 is ticked then unticked, so only d2
        // remains.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        // The action-bar button hands the picked department ids back as the IntentModel result.
        activity.findViewById(R.id.cn_tv_action_right).performClick();
        String picked = shadowOf(activity).getResultIntent().getStringExtra("IntentModel");
        assertTrue(picked.contains("d2") && !picked.contains("d1"));
    }
}
