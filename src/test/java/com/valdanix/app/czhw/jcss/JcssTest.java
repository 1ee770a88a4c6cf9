/*
 * Robolectric tests for four facility-statistics screens, each run against the local server
 * started before every test. Each test opens a screen and waits for its first data to land in a
 * list or pie chart. It then picks the second entry of the screen's filter popup and waits for the
 * regrouped result. The shared popupList helper reads whichever popup window opened last, so it
 * must be called right after the click that opens the filter.
 */
package com.valdanix.app.czhw.jcss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.valdanix.base.czhw.R;
import com.valdanix.testing.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JcssTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    /**
     * Finds the list inside the most recently shown popup window, using the base library's id,
     * because the filter popups are built from that library's layout.
     */
    private static ListView popupList() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.valdanix.base.R.id.cn_lv_pop_list);
    }

    @Test
    public void carStatisticsCountByTypeThenByUnit() throws Exception {
        CarStatisticsActivity activity = Robolectric.buildActivity(CarStatisticsActivity.class).setup().visible().get();
        ListView rows = (ListView) activity.findViewById(R.id.lv_list_view);
        // Three rows, one per car type, are the first grouping the screen shows.
        Stub.await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("类型名称", ((TextView) activity.findViewById(R.id.tv_table_name)).getText().toString());
        activity.findViewById(R.id.tv_filter_type).performClick();
        // Position 1 is the second choice in the popup, which here switches the grouping from type
        // to unit.
        popupList().performItemClick(null, 1, 1);
        Stub.await(() -> "单位名称".equals(((TextView) activity.findViewById(R.id.tv_table_name)).getText().toString()));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_car_num)).getText().toString());
    }

    @Test
    public void transferStationsByAreaOrBySecondTransport() throws Exception {
        TransPortActivity activity = Robolectric.buildActivity(TransPortActivity.class).setup().visible().get();
        PieChart chart = (PieChart) activity.findViewById(R.id.chart_view);
        Stub.await(() -> chart.getData() != null && chart.getData().getEntryCount() == 4);
        // the screen asks twice on opening (its own start and the type list's first choice); both land first
        Thread.sleep(500);
        // Running the queued main-thread tasks applies both opening responses now, so neither can
        // arrive after the switch and overwrite the two-slice chart awaited below.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_statistics_type).performClick();
        popupList().performItemClick(null, 1, 1);
        Stub.await(() -> chart.getData().getEntryCount() == 2);
    }

    @Test
    public void restPointsListAndCollectionPointsByArea() throws Exception {
        RestPointActivity rest = Robolectric.buildActivity(RestPointActivity.class).setup().visible().get();
        android.support.v7.widget.RecyclerView list = ((com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView)
                rest.findViewById(R.id.recyclerview)).getRecyclerView();
        // Three rows in the rest-point list show the first page has been bound to the adapter.
        Stub.await(() -> list.getAdapter().getItemCount() == 3);
        CollectPointActivity collect = Robolectric.buildActivity(CollectPointActivity.class).setup().visible().get();
        PieChart chart = (PieChart) collect.findViewById(R.id.chart_view);
        Stub.await(() -> chart.getData() != null && chart.getData().getEntryCount() == 4);
    }

    @Test
    public void toiletsCountByAreaOrGradeAndATappedSliceShowsItsShare() throws Exception {
        ToiletActivity activity = Robolectric.buildActivity(ToiletActivity.class).setup().visible().get();
        PieChart chart = (PieChart) activity.findViewById(R.id.chart_view);
        // 14 toilets in five areas, 6 of them in 天宁区
        Stub.await(() -> chart.getData() != null && chart.getData().getEntryCount() == 5);
        // Highlights the slice at x index 0 with value 6 in data set 0, the first area's slice,
        // and calls the listener as a tap would.
        chart.highlightValue(new Highlight(0, 6, 0), true);
        // The share is 6 of 14 toilets: 6 / 14 = 0.4286, shown to one decimal as 42.9%.
        assertEquals("天宁区 6所  42.9%", ((TextView) activity.findViewById(com.valdanix.vb.R.id.tv_select_value)).getText().toString());

        activity.findViewById(R.id.tv_statistics_type).performClick();
        popupList().performItemClick(null, 1, 1);
        // 一类 7, 二类 4, 三类 3
        Stub.await(() -> chart.getData().getEntryCount() == 3);
        // Switching the grouping clears the selected-slice text, because the earlier highlight no
        // longer matches any slice.
        assertEquals("", ((TextView) activity.findViewById(com.valdanix.vb.R.id.tv_select_value)).getText().toString());
    }
}
