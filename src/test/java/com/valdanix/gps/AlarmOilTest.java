/*
 * Drives the alarm and oil screens end to end against a stub server and a stub database. Each test
 * runs in the same order: signs in as user u001, builds activities, waits on Stub.await until the
 * server replies reach the lists, taps rows, and feeds each started Intent into the next screen.
 * The alarm test handles one alarm and then filters to handled ones. The oil test narrows the list
 * to one car and opens its today and history screens. The remaining two tests check that saved
 * query conditions are kept and replayed, and that the person alarm detail screen shows its data.
 */
package com.valdanix.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.gps.alarm.CarAlarmActivity;
import com.valdanix.gps.alarm.CarAlarmDetailActivity;
import com.valdanix.gps.alarm.PersonAlarmConditionActivity;
import com.valdanix.gps.alarm.PersonDetailActivity;
import com.valdanix.gps.bean.PersonAlarm;
import com.valdanix.gps.oil.CarOilActivity;
import com.valdanix.gps.oil.CarOilConditionActivity;
import com.valdanix.gps.oil.CarOilDetailActivity;
import com.valdanix.gps.oil.HistoryCarOilDetailActivity;
import com.valdanix.testing.Stub;
import com.valdanix.widget.date.DateTimePickerManagerTest;
import com.valdanix.widget.tree.node.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmOilTest {

    /**
     * This server is started fresh before each test and stopped after it, so replies do not carry
     * over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // The user id is stored before any activity is built, because the screens read it while
        // setting up.
        SharePreferUtil.saveUserId(RuntimeEnvironment.getApplication(), "u001");
        Stub.database();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    /**
     * Robolectric runs no real layout pass. Without this measure and layout into a 1000 by 3000
     * box, the RecyclerView would attach no children and getChildAt(0) would return null.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }

    @Test
    public void todaysAlarmsListAndHandlingOneRefreshesTheList() throws Exception {
        CarAlarmActivity activity = Robolectric.buildActivity(CarAlarmActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerViewId);
        // three alarms and the load-more footer
        Stub.await(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        list.getChildAt(0).findViewById(R.id.group).performClick();
        // Tapping the row's group view starts the detail screen. That Intent is caught here and
        // reused later to open the same alarm twice.
        Intent detail = shadowOf(activity).getNextStartedActivity();

        CarAlarmDetailActivity handle = Robolectric.buildActivity(CarAlarmDetailActivity.class, detail).setup().get();
        // The first row's alarm type, as the stub server returns it, is 超速报警.
        assertEquals("超速报警", ((TextView) handle.findViewById(R.id.alarmType)).getText().toString());
        handle.findViewById(R.id.tv_submit).performClick();
        // A successful submit finishes the detail screen, so the wait ends once isFinishing is
        // true.
        Stub.await(handle::isFinishing);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());

        // the handling reloads the list: let that reply land before filtering
        long landed = System.currentTimeMillis() + 500;
        // The deadline is fixed once, and the condition compares it with the wall clock, so this
        // is a plain wait of about half a second.
        Stub.await(() -> System.currentTimeMillis() > landed);
        // filtered to handled alarms: the one just handled and the one handled before
        activity.findViewById(R.id.showSelect).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        // The filter screen's answer is delivered as if it had returned RESULT_OK: beenDo "2"
        // together with the current time.
        shadowOf(activity).receiveResult(filter, android.app.Activity.RESULT_OK, new Intent().putExtra("beenDo", "2").putExtra("time", java.util.Calendar.getInstance()));
        // The count is 3: the two handled alarms plus the load-more footer.
        Stub.await(() -> list.getAdapter().getItemCount() == 3);
        // a handled alarm offers no handling
        CarAlarmDetailActivity done = Robolectric.buildActivity(CarAlarmDetailActivity.class, detail).setup().get();
        assertEquals(View.GONE, done.findViewById(R.id.ll_handle).getVisibility());
    }

    @Test
    public void oilListFiltersByTheChosenCarsAndOpensTodayAndHistory() throws Exception {
        CarOilActivity activity = Robolectric.buildActivity(CarOilActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Before any car is chosen, the oil list holds 2 rows.
        Stub.await(() -> list.getAdapter().getItemCount() == 2);
        // the options menu shows in the action bar and opens the car tree
        TextView pick = (TextView) activity.findViewById(R.id.cn_tv_action_right);
        assertEquals("选择车辆", pick.getText().toString());
        pick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The car tree's answer is passed straight to the activity: an empty node set, the id c002
        // and its plate. The list then holds only that car's row.
        activity.onNodesSelect(new HashSet<Node>(), "c002", "苏D67890");
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        list.getChildAt(0).performClick();
        CarOilDetailActivity today = Robolectric.buildActivity(CarOilDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The added-oil figure is shown with two decimals and an L suffix.
        assertEquals("30.00L", ((TextView) today.findViewById(R.id.addOil)).getText().toString());
        LineChart chart = (LineChart) today.findViewById(R.id.lineChart);
        // The chart gets its data from a later server reply, so the test waits for it instead of
        // reading the chart at once.
        Stub.await(() -> chart.getData() != null);

        list.getChildAt(0).findViewById(R.id.tv_history).performClick();
        HistoryCarOilDetailActivity history = Robolectric.buildActivity(HistoryCarOilDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView days = (ListView) history.findViewById(R.id.listView);
        // The history screen's ListView has no adapter until its reply arrives, so the null check
        // comes before the count of 8 days.
        Stub.await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 8);
    }

    @Test
    public void aSavedOilConditionIsQueriedAgainWithItsTimes() throws Exception {
        // The condition screen is opened for one car through the carId and carCode extras.
        Intent in = new Intent().putExtra("carId", "c001").putExtra("carCode", "苏D12345");
        CarOilConditionActivity activity = Robolectric.buildActivity(CarOilConditionActivity.class, in).setup().visible().get();
        // the start moved to today: a range within one day
        activity.findViewById(R.id.tv_start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date-time picker is a DialogFragment found by its "DateTimePicker" tag, and its view
        // holds the calendar.
        View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DateTimePicker")).getView();
        Calendar today = Calendar.getInstance();
        // The helpers from DateTimePickerManagerTest turn today's year and month into a page
        // position and tap today's day on it.
        DateTimePickerManagerTest.tapDay(picker, DateTimePickerManagerTest.position(today.get(Calendar.YEAR), today.get(Calendar.MONTH)), today.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.submit).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        ListView saved = (ListView) activity.findViewById(R.id.listView);
        // Submitting both starts the query and saves the condition, so the saved list now holds
        // one entry.
        assertEquals(1, saved.getAdapter().getCount());

        // Tapping saved entry 0 loads the condition back before the second submit.
        saved.performItemClick(null, 0, 0);
        activity.findViewById(R.id.tv_submit).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        // Times are compared in whole seconds, dropping milliseconds, so small differences between
        // the two Calendars cannot fail the check.
        assertEquals(((Calendar) first.getSerializableExtra("start")).getTimeInMillis() / 1000, ((Calendar) again.getSerializableExtra("start")).getTimeInMillis() / 1000);
        assertEquals(((Calendar) first.getSerializableExtra("end")).getTimeInMillis() / 1000, ((Calendar) again.getSerializableExtra("end")).getTimeInMillis() / 1000);
    }

    @Test
    public void personAlarmQueryIsKeptAndReturnedAndAnAlarmShowsItsDetail() throws Exception {
        PersonAlarmConditionActivity query = Robolectric.buildActivity(PersonAlarmConditionActivity.class).setup().get();
        // The staff tree's answer is passed straight in: node s002 under department d02.
        query.onSingleNodeSelect(new Node("s002", "d02", "张三"), "s002", "张三");
        query.findViewById(R.id.tv_submit).performClick();
        // This query screen hands its condition back as an activity result instead of starting a
        // screen.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(query).getResultCode());
        Intent result = shadowOf(query).getResultIntent();
        assertEquals("s002", result.getStringExtra("staffId"));
        // An alarm type code is filled in even though the test never picks one.
        assertNotNull(result.getStringExtra("alarmTypeCode"));
        // a query without staff is kept beside it
        Robolectric.buildActivity(PersonAlarmConditionActivity.class).setup().get().findViewById(R.id.tv_submit).performClick();
        // the queries are kept for the next time
        PersonAlarmConditionActivity again = Robolectric.buildActivity(PersonAlarmConditionActivity.class).setup().get();
        ListView kept = (ListView) again.findViewById(R.id.listView);
        // The count is 2: the query with staff and the one without, as saved by the two earlier
        // screens.
        assertEquals(2, kept.getAdapter().getCount());

        // Gson fills a PersonAlarm from JSON with the fields the detail screen shows, and the
        // alarm is passed in through the "extra_data" extra.
        PersonAlarm alarm = new Gson().fromJson("{\"staffName\":\"张三\",\"deptName\":\"收运公司\",\"staffPhone\":\"13800000012\","
                + "\"alarmTypeName\":\"越界报警\",\"startTime\":\"2020-06-01 09:00:00\",\"endTime\":\"2020-06-01 09:20:00\"}", PersonAlarm.class);
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent().putExtra("extra_data", alarm)).setup().get();
        assertEquals("越界报警", ((TextView) detail.findViewById(R.id.alarmType)).getText().toString());
        assertEquals("2020-06-01 09:20:00", ((TextView) detail.findViewById(R.id.endTime)).getText().toString());
        // without an alarm the screen closes
        assertTrue(Robolectric.buildActivity(PersonDetailActivity.class).setup().get().isFinishing());
    }
}
