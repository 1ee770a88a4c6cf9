/*
 * Callbacks from the calendar: the year range limits the months shown, and one of two methods
 * fires depending on whether single or range selection is on.
 */
package com.valdanix.widget.date.calendar;

/**
 * 日历选择回调与年份范围
 */
public interface DatePickerController {

    int getMinYear();

    int getMaxYear();

    /**
     * @param month 从 0 开始
     */
    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
