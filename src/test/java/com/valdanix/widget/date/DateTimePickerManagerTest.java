/*
 * Drives the date-time picker dialog under Robolectric. Each test builds a picker with
 * DateTimePickerManager.Builder on the activity's fragment manager, finds the shown dialog by its
 * "DateTimePicker" tag, taps calendar days and time wheels, presses submit, and checks what the
 * listener recorded. The listener turns every result into a string in the got list, so the
 * assertions compare plain text rather than Calendar objects. JUnit makes a new instance for each
 * test, so the activity and the got list start fresh every time.
 */
package com.valdanix.widget.date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdanix.base.czhw.R;
import com.valdanix.widget.date.wheel.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The calendar picker: a date and time, or a range. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerManagerTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> got = new ArrayList<>();
    /**
     * The range callback keeps only the first 10 characters of this pattern, the yyyy-MM-dd part,
     * and drops the time.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private final DateTimePicker.SimpleDatePickerListener listener = new DateTimePicker.SimpleDatePickerListener() {
        @Override
        public void getSelectCal(Calendar selectCal) {
            got.add(format.format(selectCal.getTime()));
        }

        @Override
        public void getSelectCals(Calendar firstCal, Calendar lastCal) {
            // A range is recorded as "start~end" with dates only, for example
            // "yyyy-05-03~yyyy-05-20".
            got.add(format.format(firstCal.getTime()).substring(0, 10) + "~" + format.format(lastCal.getTime()).substring(0, 10));
        }
    };

    /**
     * The main looper is idled first so that pending posted work, such as adding the dialog
     * fragment that build() asked for, runs before the lookup by tag.
     */
    private View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DateTimePicker")).getView();
    }

    /** Taps day "day" of the month at adapter position "month" of the calendar (other pickers' tests use it). */
    public static void tapDay(View dialog, int month, int day) {
        // The holder is created and bound here rather than taken from the laid-out list, so any
        // month can be reached without scrolling to it.
        RecyclerView calendar = (RecyclerView) dialog.findViewById(R.id.pickerView);
        RecyclerView.ViewHolder holder = calendar.getAdapter().createViewHolder(calendar, 0);
        calendar.getAdapter().bindViewHolder(holder, month);
        ViewGroup weeks = (ViewGroup) holder.itemView;
        // The search starts at child 1, so the month item's first child is never searched; each
        // later child is read as a row of day TextViews. The first cell whose text equals the day
        // number is clicked, and if none matches the test fails.
        for (int w = 1; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                if (((TextView) week.getChildAt(d)).getText().toString().equals(String.valueOf(day))) {
                    week.getChildAt(d).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    public static int position(int year, int month) {
        // The adapter is assumed to begin in January two years before the current year, with one
        // item per month. With current year Y and Calendar.MARCH (2, because Calendar months start
        // at 0), the result is (Y - (Y - 2)) * 12 + 2 = 26.
        return (year - (Calendar.getInstance().get(Calendar.YEAR) - 2)) * 12 + month;
    }

    @Test
    public void dateFromTheCalendarAndTimeFromTheWheels() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        new DateTimePickerManager.Builder(activity.getSupportFragmentManager()).enableTime()
                .setPickerListener(listener).build();
        View dialog = dialog();
        tapDay(dialog, position(year, Calendar.MARCH), 15);
        // Tapping a day updates the header text to year年3月15日. The time wheels stay visible
        // because enableTime() was set.
        assertEquals(year + "年3月15日", ((TextView) dialog.findViewById(R.id.selectDay)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.timeGroup).getVisibility());
        WheelPicker hour = (WheelPicker) dialog.findViewById(R.id.hourPicker);
        // The wheel's value-change listener is called directly through its shadow, passing the
        // current value as the old one and 8 as the new one, instead of scrolling the wheel.
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, hour.getValue(), 8);
        WheelPicker minute = (WheelPicker) dialog.findViewById(R.id.minutePicker);
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, minute.getValue(), 30);
        dialog.findViewById(R.id.submit).performClick();
        // Submit combines the tapped date with the two wheel values into one Calendar.
        assertEquals(year + "-03-15 08:30", got.get(0));
    }

    @Test
    public void rangeIsHandedInOrderOnlyOnceBothEndsArePicked() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        new DateTimePickerManager.Builder(activity.getSupportFragmentManager()).enableSelectDays()
                .setPickerListener(listener).build();
        View dialog = dialog();
        tapDay(dialog, position(year, Calendar.MAY), 20);
        // With only one end of the range picked, submit reports nothing.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(0, got.size());
        // The second end (the 3rd) comes before the first (the 20th). The reported range is still
        // earliest first, so the picker orders the two ends itself.
        tapDay(dialog, position(year, Calendar.MAY), 3);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(year + "-05-03~" + year + "-05-20", got.get(0));
    }
}
