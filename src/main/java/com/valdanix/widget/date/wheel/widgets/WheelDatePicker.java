/*
 * Builds a date picker from three numeric wheels laid out in a horizontal row with unit labels,
 * starting at today's date. Each wheel remembers the number at position 0, and converts between
 * value and position by adding or subtracting it. The year and month wheels report changes back to
 * this view, which works out the month's length, rebuilds the day wheel and clamps the chosen day.
 * The day wheel has no listener, because changing the day never changes any range.
 */
package com.valdanix.widget.date.wheel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.widget.date.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年、月、日三个滚轮的日期选择；月份从 1 开始，日的范围随年月变化
 */
public class WheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {

    /**
     * Inclusive bounds, giving 131 entries.
     */
    private static final int YEAR_START = 1970;
    private static final int YEAR_END = 2100;

    /**
     * 从 first 开始的一段连续数字
     */
    public static class NumberWheel extends WheelPicker {
        /**
         * Number shown at position 0, used to turn positions into values and back.
         */
        private int first;

        NumberWheel(Context context, int first, int last) {
            super(context);
            setRange(first, last);
        }

        /**
         * Rebuilding goes through setData, which keeps the current position if it still fits and
         * clamps it otherwise.
         */
        void setRange(int first, int last) {
            this.first = first;
            List<Integer> data = new ArrayList<>();
            for (int i = first; i <= last; i++) {
                data.add(i);
            }
            setData(data);
        }

        int getSelected() {
            // For example, on the month wheel first is 1, so position 4 reads as 5.
            return first + getCurrentItemPosition();
        }

        void setSelected(int value) {
            // Inverse of getSelected: setSelected(15) on a wheel starting at 1 selects position
            // 14.
            setSelectedItemPosition(value - first, false);
        }

        public void setSelectedYear(int year) {
            setSelected(year);
        }

        public void setSelectedMonth(int month) {
            setSelected(month);
        }

        public void setSelectedDay(int day) {
            setSelected(day);
        }
    }

    private final NumberWheel mYear;
    private final NumberWheel mMonth;
    private final NumberWheel mDay;
    private final TextView mTextMonth;
    private final TextView mTextDay;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        mYear = new NumberWheel(context, YEAR_START, YEAR_END);
        mMonth = new NumberWheel(context, 1, 12);
        // The day wheel first takes the current month's length, so today's day can be selected.
        mDay = new NumberWheel(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        mTextMonth = label("月");
        mTextDay = label("日");
        addView(mYear);
        addView(label("年"));
        addView(mMonth);
        addView(mTextMonth);
        addView(mDay);
        addView(mTextDay);
        // Setting values in code does not fire the value-change listener, so this does not trigger
        // a day recount.
        mYear.setSelectedYear(now.get(Calendar.YEAR));
        mMonth.setSelectedMonth(now.get(Calendar.MONTH) + 1);
        mDay.setSelectedDay(now.get(Calendar.DAY_OF_MONTH));
        // Only year and month affect the number of days, so only they are observed.
        mYear.setOnItemSelectedListener(this);
        mMonth.setOnItemSelectedListener(this);
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Padding is given in raw pixels, not density-scaled units.
        view.setPadding(8, 0, 16, 0);
        return view;
    }

    /**
     * 年或月改变时更新当月天数
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, hence the minus one. Fixing the day at 1 stops a
        // carried-over day such as 31 from rolling the calendar into the next month before the
        // maximum is read.
        cal.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        // The day is read before setRange, which can clamp the day wheel's position.
        int day = getCurrentDay();
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay.setRange(1, max);
        // Keeps the chosen day if it exists in the new month. For example, day 31 with a 28-day
        // February gives max 28, so day 28 is selected.
        mDay.setSelectedDay(Math.min(day, max));
    }

    public NumberWheel getWheelYearPicker() {
        return mYear;
    }

    public NumberWheel getWheelMonthPicker() {
        return mMonth;
    }

    public NumberWheel getWheelDayPicker() {
        return mDay;
    }

    public TextView getTextViewMonth() {
        return mTextMonth;
    }

    public TextView getTextViewDay() {
        return mTextDay;
    }

    public int getCurrentYear() {
        return mYear.getSelected();
    }

    public int getCurrentMonth() {
        return mMonth.getSelected();
    }

    public int getCurrentDay() {
        return mDay.getSelected();
    }
}
