/*
 * Robolectric test for the throughput screen against the local server, which sends 1574.5 for a
 * day. The test reads the day's net weight and its four area rows. It then confirms the day tab,
 * then the month tab, then the year tab through their date dialogs, and expects the daily figure
 * times the days elapsed in each period. Last it switches to the by-plant grouping and toggles
 * between the list layout and the chart layout.
 */
package com.valdanix.app.czhw.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdanix.base.czhw.R;
import com.valdanix.testing.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import server.StubServer;

/** Household-waste throughput: a day, the month and the year so far, by area or by plant. */
@RunWith(RobolectricTestRunner.class)
public class LiveThroughputTest {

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
     * Reads a view's text and fails with a ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Picks the tab's period as it stands (the month or year so far). */
    private static void period(LiveThroughputActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        // Running the main looper lets the date dialog show before ShadowDialog looks for the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
    }

    @Test
    public void monthAndYearTotalsThePlantViewAndTheChartListToggle() throws Exception {
        LiveThroughputActivity activity = Robolectric.buildActivity(LiveThroughputActivity.class).setup().visible().get();
        View weight = activity.findViewById(R.id.tv_net_weight);
        ListView rows = (ListView) activity.findViewById(R.id.lv_data_list);
        // The day view shows 1574.5 with one row per area, four in all.
        Stub.await(() -> "1574.5".equals(text(weight)));
        assertEquals(4, rows.getAdapter().getCount());

        period(activity, R.id.tv_month_title);
        // The month total is the day figure times the day of the month, rounded to two places. On
        // the 10th, for example, 1574.5 × 10 × 100 = 1574500, rounded and divided by 100 gives
        // 15745.0, formatted as "15745.0".
        String month = String.valueOf(Math.round(1574.5 * LocalDate.now().getDayOfMonth() * 100) / 100.0);
        Stub.await(() -> month.equals(text(weight)));
        period(activity, R.id.tv_year_title);
        // The same rule holds for the year, using the day of the year; on day 40 it gives 62980.0.
        String year = String.valueOf(Math.round(1574.5 * LocalDate.now().getDayOfYear() * 100) / 100.0);
        Stub.await(() -> year.equals(text(weight)));

        // by plant: three plants
        activity.findViewById(R.id.tv_statistics_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.cn_lv_pop_list)).performItemClick(null, 1, 1);
        // The by-plant grouping yields three rows and renames the name column.
        Stub.await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("处置场名称", text(activity.findViewById(R.id.tv_third_list_prompt)));

        // The list toggle shows the list layout and hides the table layout as INVISIBLE rather
        // than GONE; the chart toggle below brings the table layout back.
        activity.findViewById(R.id.tv_list_table).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_list_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_table_layout).getVisibility());
        activity.findViewById(R.id.tv_img_table).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_table_layout).getVisibility());
    }
}
