/*
 * Robolectric test for the day, month and year tabs, built on the shared time-select layout inside
 * a bare FragmentActivity. The listener is wired as the statistics screens wire it. A click on a
 * tab calls onSelectTime, which opens the date picker that matches the tab the manager reports.
 * Confirming in the picker stores the time and calls onPageChanged, which the test counts.
 * Cancelling restores the previous tab and asks for nothing.
 */
package com.valdanix.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.valdanix.app.util.TimeSelectUtil;
import com.valdanix.base.czhw.R;
import com.valdanix.widget.date.wheel.widgets.WheelDatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The day/month/year tabs of the statistics screens, wired as those screens wire them. */
@RunWith(RobolectricTestRunner.class)
public class TimeSelectManagerTest {

    private FragmentActivity activity;
    private TimeSelectManager manager;
    /**
     * Counts onPageChanged calls; it is a fresh field per test, and the setup alone leaves it at
     * 1.
     */
    private int reloads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.view_time_select);
        manager = new TimeSelectManager(activity.findViewById(android.R.id.content));
        manager.setListener(new TimeSelectManager.OperationListener() {
            @Override
            public void onSelectTime() {
                // Uses the manager's current index as the clicked tab, so the index must already
                // be updated when onSelectTime runs.
                switch (manager.getCurrentIndex()) {
                    case TimeSelectManager.DAY:
                        TimeSelectUtil.showDayTimeDialog(activity.getSupportFragmentManager(), manager, manager.getCurrentTime());
                        break;
                    case TimeSelectManager.MONTH:
                        TimeSelectUtil.showMonthTimeDialog(activity.getSupportFragmentManager(), manager, manager.getCurrentTime());
                        break;
                    // Any index other than DAY or MONTH falls here, which covers the year tab.
                    default:
                        TimeSelectUtil.showYearTimeDialog(activity.getSupportFragmentManager(), manager, manager.getCurrentTime());
                }
            }

            @Override
            public void onPageChanged() {
                reloads++;
            }
        });
    }

    /**
     * Runs the main looper so the pending fragment transaction commits, then finds the picker
     * dialog by the "DatePicker" tag it was shown under.
     */
    private View picker() {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DatePicker");
        return dialog.getView();
    }

    @Test
    public void pickingStoresThatTabsTimeAndAsksForAReload() {
        // One reload is already counted before any click, from setting up the manager and its
        // listener.
        assertEquals(1, reloads);
        activity.findViewById(R.id.tv_month_title).performClick();
        View dialog = picker();
        WheelDatePicker wheels = (WheelDatePicker) dialog.findViewById(R.id.datePicker);
        // The month picker hides the day wheel, so only the year and month can be chosen.
        assertEquals(View.GONE, wheels.getWheelDayPicker().getVisibility());
        wheels.getWheelYearPicker().setSelectedYear(2020);
        wheels.getWheelMonthPicker().setSelectedMonth(3);
        dialog.findViewById(R.id.submit).performClick();

        // Submitting asks for exactly one more reload, taking the count from 1 to 2.
        assertEquals(2, reloads);
        assertEquals(TimeSelectManager.MONTH, manager.getCurrentIndex());
        // Year 2020 and month 3 come back as "2020-03", zero-padded year-month.
        assertEquals("2020-03", manager.getCurrentTimeStr2());
        assertTrue(activity.findViewById(R.id.tv_month_title).isSelected());
    }

    @Test
    public void cancelReturnsToThePreviousTab() {
        activity.findViewById(R.id.tv_year_title).performClick();
        assertTrue(activity.findViewById(R.id.tv_year_title).isSelected());
        // Cancel on the year picker undoes the tab change made by the click.
        picker().findViewById(R.id.cancel).performClick();

        // No reload is asked for on cancel, so the count stays at its setup value of 1.
        assertEquals(1, reloads);
        assertEquals(TimeSelectManager.DAY, manager.getCurrentIndex());
        assertTrue(activity.findViewById(R.id.tv_day_title).isSelected());
        assertFalse(activity.findViewById(R.id.tv_year_title).isSelected());
    }
}
