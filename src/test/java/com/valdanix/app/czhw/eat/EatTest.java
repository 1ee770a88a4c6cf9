/*
 * Robolectric tests of the restaurant collection screens: the collection status by day and month,
 * the uncollected restaurants by area and street, plant throughput, the car monitor map,
 * restaurant search and a line's station list. Each test runs against a stub server started before
 * it and stopped after it. Helpers read view text, count the Marker overlays on the Baidu map and
 * tap a marker chosen by the restaurant name in its extra info, while
 * collectedAgreeWithUncollected checks the status list against the uncollected screen for one day.
 */
package com.valdanix.app.czhw.eat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.valdanix.app.czhw.eat.entity.CollectPointDataInfo;
import com.valdanix.app.czhw.eat.entity.CollectStatusCompanyDataInfo;
import com.valdanix.app.czhw.eat.entity.UncollectedAreaDataInfo;
import com.valdanix.app.czhw.eat.entity.UncollectedStreetDataInfo;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.testing.Stub;
import com.valdanix.widget.date.wheel.widgets.WheelDatePicker;
import com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EatTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.database();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void collectionTotalsScaleByPeriodAndListTheUncollectedByAreaAndStreet() throws Exception {
        CollectStatusActivity activity = Robolectric.buildActivity(CollectStatusActivity.class).setup().visible().get();
        // Polls for the first figure; the other counts are checked only after it has appeared.
        Stub.await(() -> "27.1".equals(text(activity, R.id.tv_collect_num)));
        assertEquals("9", text(activity, R.id.tv_bucket_num));
        assertEquals("3", text(activity, R.id.tv_receiver_company_num));
        // Switching to the list table must show its layout and three rows.
        activity.findViewById(R.id.tv_list_table).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_list_layout).getVisibility());
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_data_list)).getAdapter().getCount());

        // Checks today's status against today's uncollected screen and keeps that screen for its
        // list counts.
        UncollectedCompanyActivity uncollected = collectedAgreeWithUncollected(activity, java.time.LocalDate.now());
        assertEquals(2, ((ListView) uncollected.findViewById(R.id.lv_area_list)).getAdapter().getCount());
        assertEquals(1, ((ListView) uncollected.findViewById(R.id.lv_company_list)).getAdapter().getCount());

        // yesterday: other restaurants were collected, and the status counts them
        java.time.LocalDate yesterday = java.time.LocalDate.now().minusDays(1);
        // The day title opens a dialog date picker; idling the main looper lets the dialog show
        // before it is searched.
        activity.findViewById(R.id.tv_day_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WheelDatePicker wheels = (WheelDatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
        // Keeps today's first row so the wait below can tell, by reference, when the list has been
        // replaced by the new day's data.
        Object todays = ((ListView) activity.findViewById(R.id.lv_area_data_list)).getAdapter().getItem(0);
        wheels.getWheelYearPicker().setSelectedYear(yesterday.getYear());
        // getMonthValue is already 1 to 12, so it is passed to the month wheel as is.
        wheels.getWheelMonthPicker().setSelectedMonth(yesterday.getMonthValue());
        wheels.getWheelDayPicker().setSelectedDay(yesterday.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Stub.await(() -> ((ListView) activity.findViewById(R.id.lv_area_data_list)).getAdapter().getItem(0) != todays);
        collectedAgreeWithUncollected(activity, yesterday);

        // a month so far counts each day's figures
        activity.findViewById(R.id.tv_month_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        int days = java.time.LocalDate.now().getDayOfMonth();
        // Expects the daily 27.1 times the days so far, rounded to two decimals: on the 3rd,
        // 81.30000000000001 becomes 8130 hundredths, shown as "81.3".
        String month = String.valueOf(Math.round(27.1 * days * 100) / 100.0);
        Stub.await(() -> month.equals(text(activity, R.id.tv_collect_num)));
        // The bucket figures are hidden for a month period.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bucket_layout).getVisibility());
    }

    /** Each area's collected count on the status screen is its restaurants less those listed uncollected that day. */
    private static UncollectedCompanyActivity collectedAgreeWithUncollected(CollectStatusActivity activity, java.time.LocalDate day) throws Exception {
        // Opens the uncollected screen from the intent the status screen starts, so it shows the
        // same day.
        activity.findViewById(R.id.tv_uncollected_company).performClick();
        UncollectedCompanyActivity uncollected = Robolectric.buildActivity(UncollectedCompanyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        // LocalDate.toString gives yyyy-MM-dd, so the wait also checks the date format shown on
        // screen.
        Stub.await(() -> day.toString().equals(text(uncollected, R.id.tv_current_time)));
        ListView areas = (ListView) uncollected.findViewById(R.id.lv_area_list);
        // Sums the uncollected restaurants per area name over its streets: an area with streets
        // listing 1 and 2 gives 3.
        java.util.Map<String, Integer> missing = new java.util.HashMap<>();
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            UncollectedAreaDataInfo area = (UncollectedAreaDataInfo) areas.getAdapter().getItem(i);
            for (UncollectedStreetDataInfo street : area.uncollectedStreetDataInfoList) {
                missing.merge(area.getAreaName(), street.uncollectedCompanyDataInfoList.size(), Integer::sum);
            }
        }
        ListView status = (ListView) activity.findViewById(R.id.lv_area_data_list);
        int collected = 0;
        for (int i = 0; i < status.getAdapter().getCount(); i++) {
            CollectStatusCompanyDataInfo area = (CollectStatusCompanyDataInfo) status.getAdapter().getItem(i);
            // Planned less missing must equal actual, with areas absent from the uncollected list
            // counting 0 missing; the message names the day and area.
            assertEquals(day + " " + area.getArea(), area.getPlanCollectCompany() - missing.getOrDefault(area.getArea(), 0), area.getActualCollectCompany());
            collected += area.getActualCollectCompany();
        }
        // The status header's company count must equal the sum of the rows' actual counts.
        assertEquals(String.valueOf(collected), text(activity, R.id.tv_receiver_company_num));
        return uncollected;
    }

    @Test
    public void throughputShowsThePlantsTotalsAndAreas() throws Exception {
        EatThroughputActivity activity = Robolectric.buildActivity(EatThroughputActivity.class).setup().visible().get();
        // Polls for the net weight before checking the plant count and the three list rows.
        Stub.await(() -> "26.2".equals(text(activity, R.id.tv_net_weight)));
        assertEquals("2", text(activity, R.id.tv_factory_num));
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_data_list)).getAdapter().getCount());
    }

    @Test
    public void aRestaurantUserSeesItsCollectionAndTheLineCarsDistance() throws Exception {
        // A restaurant user is stored as not a common user with the restaurant's name, which the
        // car monitor uses for its own restaurant.
        SharePreferUtil.saveCommonUser(RuntimeEnvironment.getApplication(), false);
        SharePreferUtil.saveUserName(RuntimeEnvironment.getApplication(), "老常州饭店");
        EatCarMonitorActivity activity = Robolectric.buildActivity(EatCarMonitorActivity.class).setup().visible().get();
        // The distance is filled last asynchronously, so the test waits for its "米" suffix before
        // reading the other fields.
        Stub.await(() -> text(activity, R.id.tv_distance).endsWith("米"));
        assertEquals("已收", text(activity, R.id.tv_collect_status));
        assertEquals("苏D12345", text(activity, R.id.tv_car_code));
    }

    @Test
    public void nearbyRestaurantsOpenTheirLineAndItsStations() throws Exception {
        EatCarMonitorActivity activity = Robolectric.buildActivity(EatCarMonitorActivity.class).setup().visible().get();
        MapView map = (MapView) activity.findViewById(R.id.map_view);
        // the stand-in location is in Tianning: the five restaurants within 5 km and the two line cars
        Stub.await(() -> markers(map) == 7);
        activity.findViewById(R.id.tv_search).performClick();
        // Taking the started-for-result entry keeps its intent so the result below can be fed back
        // with it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectRestaurantActivity search = Robolectric.buildActivity(SelectRestaurantActivity.class, pick).setup().visible().get();
        RecyclerView rows = ((PullLoadMoreRecyclerView) search.findViewById(R.id.recycler_view)).getRecyclerView();
        Stub.await(() -> rows.getAdapter().getItemCount() == 5);
        ((TextView) search.findViewById(R.id.et_input_restaurant_name)).setText("素斋");
        search.findViewById(R.id.iv_search).performClick();
        Stub.await(() -> rows.getAdapter().getItemCount() == 1);
        // The RecyclerView only creates row views during layout, so measuring and laying it out
        // gives a child to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        Intent picked = shadowOf(search).getResultIntent();
        // The chosen restaurant comes back serialized under "IntentModel".
        assertEquals("rs2", ((CollectPointDataInfo) picked.getSerializableExtra("IntentModel")).getId());

        // Feeds the result back with the same intent, so the monitor handles it as the answer to
        // its own request.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        // the restaurant's line: four restaurants and its car
        Stub.await(() -> markers(map) == 5);
        activity.findViewById(R.id.tv_list).performClick();
        EatCarLineListActivity line = Robolectric.buildActivity(EatCarLineListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The list screen counts four stations and starts at the chosen restaurant's line start.
        assertEquals("共4站", text(line, R.id.tv_station_count));
        assertEquals("老常州饭店", text(line, R.id.tv_start_station));
    }

    @Test
    public void afterBackTheNextTappedRestaurantLoadsItsRoute() throws Exception {
        EatCarMonitorActivity activity = Robolectric.buildActivity(EatCarMonitorActivity.class).setup().visible().get();
        MapView map = (MapView) activity.findViewById(R.id.map_view);
        Stub.await(() -> markers(map) == 7);
        // Tapping a restaurant's marker loads its line, which leaves five markers.
        tap(map, "天宁寺素斋");
        Stub.await(() -> markers(map) == 5);
        activity.findViewById(R.id.tv_list).performClick();
        shadowOf(activity).getNextStartedActivity();
        // 返回: the nearby restaurants again
        activity.findViewById(R.id.cn_tv_action_left).performClick();
        Stub.await(() -> markers(map) == 7);
        // Back from the line view returns to the nearby restaurants instead of closing the screen.
        assertFalse(activity.isFinishing());
        tap(map, "西林面馆");
        // A second restaurant tapped after back must also load its route.
        Stub.await(() -> markers(map) == 5);
    }

    @Test
    public void anotherDayReloadsItsUncollectedStreetsAndRestaurants() throws Exception {
        Calendar day = Calendar.getInstance();
        // The day is passed as milliseconds under "IntentModel", starting on today.
        UncollectedCompanyActivity activity = Robolectric.buildActivity(UncollectedCompanyActivity.class,
                new Intent().putExtra("IntentModel", day.getTimeInMillis())).setup().visible().get();
        ListView areas = (ListView) activity.findViewById(R.id.lv_area_list);
        ListView streets = (ListView) activity.findViewById(R.id.lv_street_list);
        ListView companies = (ListView) activity.findViewById(R.id.lv_company_list);
        // today 西林面馆 and 河海大酒店, each in its own area and street
        Stub.await(() -> areas.getAdapter().getCount() == 2);
        assertEquals(1, companies.getAdapter().getCount());

        // yesterday 天宁寺素斋 and 茶山小厨, both in one street of 天宁区
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The right action opens a date picker held in a DialogFragment tagged "DatePicker";
        // idling lets the fragment create its view.
        activity.findViewById(R.id.cn_tv_action_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DatePicker")).getView();
        WheelDatePicker wheels = (WheelDatePicker) picker.findViewById(R.id.datePicker);
        wheels.getWheelYearPicker().setSelectedYear(day.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so 1 is added for the month wheel.
        wheels.getWheelMonthPicker().setSelectedMonth(day.get(Calendar.MONTH) + 1);
        wheels.getWheelDayPicker().setSelectedDay(day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.submit).performClick();
        // Yesterday's data has one area with one street holding two restaurants.
        Stub.await(() -> areas.getAdapter().getCount() == 1);
        assertEquals(1, streets.getAdapter().getCount());
        assertEquals(2, companies.getAdapter().getCount());
    }

    @Test
    public void restaurantSearchLoadsMoreAndRefreshKeepsTheFilter() throws Exception {
        SelectRestaurantActivity search = Robolectric.buildActivity(SelectRestaurantActivity.class).setup().visible().get();
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) search.findViewById(R.id.recycler_view);
        RecyclerView rows = list.getRecyclerView();
        Stub.await(() -> rows.getAdapter().getItemCount() == 5);
        ((TextView) search.findViewById(R.id.et_input_restaurant_name)).setText("面馆");
        search.findViewById(R.id.iv_search).performClick();
        Stub.await(() -> rows.getAdapter().getItemCount() == 1);
        // a short page was the last
        list.loadMore();
        assertEquals("对不起，没有更多数据了", ShadowToast.getTextOfLatestToast());
        // refresh keeps the searched name, not what the field holds now
        ((TextView) search.findViewById(R.id.et_input_restaurant_name)).setText("");
        // The pull-to-refresh layout is the RecyclerView's direct parent.
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) rows.getParent();
        // refresh turns the spinner on synchronously, and it goes off when the reload finishes;
        // the row count then shows the searched name was reused.
        list.refresh();
        assertTrue(swipe.isRefreshing());
        Stub.await(() -> !swipe.isRefreshing());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** Taps the marker of the restaurant with that name. */
    private static void tap(MapView map, String name) {
        // Finds the overlay whose extra bundle holds a CollectPointDataInfo with that name and
        // touches the map at its Marker position.
        for (Overlay overlay : map.getMap().getOverlays()) {
            // Overlays without an extra bundle are skipped as having no restaurant.
            java.io.Serializable info = overlay.getExtraInfo() == null ? null : overlay.getExtraInfo().getSerializable("IntentModel");
            if (info instanceof CollectPointDataInfo && name.equals(((CollectPointDataInfo) info).getName())) {
                Stub.touch(map, ((Marker) overlay).getPosition(), 50);
                return;
            }
        }
        // Failing with the name makes a missing marker clear in the test output.
        throw new AssertionError("no marker " + name);
    }

    private static int markers(MapView map) {
        int n = 0;
        for (Overlay overlay : map.getMap().getOverlays()) {
            // Only Marker overlays are counted, so other overlays on the map do not change the
            // total.
            n += overlay instanceof Marker ? 1 : 0;
        }
        return n;
    }
}
