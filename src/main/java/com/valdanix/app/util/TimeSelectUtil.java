/*
 * Static helpers that open a date picker preselected at a given epoch-millisecond time, at year,
 * month or day granularity. On confirm, each picker builds a date string for the start of the
 * chosen period, parses it with DateUtils.dateFormatYMD and passes the parsed time in milliseconds
 * to TimeSelectManager.onConfirmSelect. A cancel is passed on as onBackSelect.
 */
package com.valdanix.app.util;

import android.support.v4.app.FragmentManager;

import com.valdanix.app.manager.TimeSelectManager;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.widget.date.DatePicker;
import com.valdanix.widget.date.DateTimePickerManager;

import java.util.Calendar;

public class TimeSelectUtil {

    public static void showYearTimeDialog(FragmentManager fm, TimeSelectManager timeSelectManager, long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        new DateTimePickerManager.DateBuider(fm)
                .disableOutCancel()
                .disableMonth()
                .setSelectCal(ca)
                .setDatePicker(new DatePicker.SimpleDatePickerListener() {
                    @Override
                    public void getSelectDate(int year, int monthOfYear,
                                              int dayOfMonth) {
                        // Month and day are ignored: picking 2021 always sends the time of
                        // "2021-01-01".
                        timeSelectManager.onConfirmSelect(
                                DateUtils.getDateByFormat(year + "-01-01", DateUtils.dateFormatYMD).getTime());
                    }

                    @Override
                    public void cancel() {
                        // The picker's own cancel runs first, then the manager is told the
                        // selection was abandoned.
                        super.cancel();
                        timeSelectManager.onBackSelect();
                    }
                }).build();
    }


    public static void showMonthTimeDialog(FragmentManager fm, TimeSelectManager timeSelectManager, long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        new DateTimePickerManager.DateBuider(fm)
                .disableOutCancel()
                .disableDay()
                .setSelectCal(ca)
                .setDatePicker(new DatePicker.SimpleDatePickerListener() {
                    @Override
                    public void getSelectDate(int year, int monthOfYear, int dayOfMonth) {
                        // The day is fixed to 01 and monthOfYear is inserted as given, without
                        // zero padding; for example, year 2021 and month 3 produce "2021-3-01".
                        timeSelectManager.onConfirmSelect(
                                DateUtils.getDateByFormat(year + "-" + monthOfYear + "-01", DateUtils.dateFormatYMD).getTime());
                    }

                    @Override
                    public void cancel() {
                        super.cancel();
                        timeSelectManager.onBackSelect();
                    }
                }).build();
    }

    public static void showDayTimeDialog(FragmentManager fm, TimeSelectManager timeSelectManager, long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        new DateTimePickerManager.DateBuider(fm)
                .disableOutCancel()
                .setSelectCal(ca)
                .setDatePicker(new DatePicker.SimpleDatePickerListener() {
                    @Override
                    public void getSelectDate(int year, int monthOfYear, int dayOfMonth) {
                        // All three parts are inserted unpadded; for example, 2021, 3 and 7
                        // produce "2021-3-7".
                        timeSelectManager.onConfirmSelect(
                                DateUtils.getDateByFormat(year + "-" + monthOfYear + "-" + dayOfMonth, DateUtils.dateFormatYMD).getTime());
                    }

                    @Override
                    public void cancel() {
                        super.cancel();
                        timeSelectManager.onBackSelect();
                    }
                }).build();
    }
}
