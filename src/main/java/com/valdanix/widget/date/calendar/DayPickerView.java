/*
 * A vertical RecyclerView of months whose adapter is built in setController. A selected day or the
 * range mode set before that point is kept in fields and passed on once the adapter exists; calls
 * made afterwards go straight to the adapter.
 */
package com.valdanix.widget.date.calendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 按月纵向排列的日历，点选一天或（区间模式）先后点选两天
 */
public class DayPickerView extends RecyclerView {

    private SimpleMonthAdapter mAdapter;
    private Calendar mSelectDay;
    private boolean enableSelectDays;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        // Builds a new adapter on each call, so a range picked on an earlier adapter is lost; only
        // the stored single day carries over.
        mAdapter = new SimpleMonthAdapter(getContext(), controller);
        mAdapter.setEnableSelectDays(enableSelectDays);
        // Reapplies a day that was set before the controller existed.
        if (mSelectDay != null) {
            setSelectDay(mSelectDay);
        }
        setAdapter(mAdapter);
    }

    /**
     * 标记选中的一天并滚动到其所在月份
     */
    public void setSelectDay(Calendar cal) {
        mSelectDay = cal;
        if (mAdapter != null) {
            mAdapter.setSelectedDay(new SimpleMonthAdapter.CalendarDay(cal));
            // Scrolls to the month of the chosen day, clamped to the months the adapter covers.
            scrollToPosition(mAdapter.getMonthPosition(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)));
        }
    }

    public void setEnableSelectDays(boolean enableSelectDays) {
        this.enableSelectDays = enableSelectDays;
        if (mAdapter != null) {
            mAdapter.setEnableSelectDays(enableSelectDays);
        }
    }
}
