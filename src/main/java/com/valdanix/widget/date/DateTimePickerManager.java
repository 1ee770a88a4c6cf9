/*
 * Fluent builders that collect options, pack them into an arguments Bundle under the keys the two
 * picker fragments read, and show the fragment. DateBuider drives the wheel-based DatePicker and
 * Builder drives the DateTimePicker. Each build first looks up its fragment tag and does nothing
 * if a fragment is already attached under it, which stops repeated taps from opening duplicate
 * dialogs.
 */
package com.valdanix.widget.date;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerManager {
    /**
     * Fragment tags used both to show the dialogs and to detect one that is already showing.
     */
    private static final String TAG = "DateTimePicker";
    private static final String DATETAG = "DatePicker";
    private DateTimePicker mDateTimePicker;
    private DatePicker mDatePicker;


    public static class DateBuider {
        /**
         * Defaults to true, matching DatePicker's own default.
         */
        private boolean outCancel = true;
        private Calendar selectCal;
        private boolean disableMonth;
        private boolean disableDay;
        private FragmentManager mFragmentManager;
        private IDatePicker pickerListener;


        public DateBuider(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public DateBuider setSelectCal(Calendar cal) {
            selectCal = cal;
            return this;
        }

        /**
         * Turns off cancelling by outside taps through the "outCancel" argument.
         */
        public DateBuider disableOutCancel() {
            outCancel = false;
            return this;
        }

        /**
         * Hiding the month also hides the day, which leaves only the year column.
         */
        public DateBuider disableMonth() {
            disableMonth = true;
            disableDay = true;
            return this;
        }

        public DateBuider disableDay() {
            this.disableDay = true;
            return this;
        }

        public DateBuider setDatePicker(IDatePicker pickerListener) {
            this.pickerListener = pickerListener;
            return this;
        }

        public void build() {
            // Skips everything when a DatePicker is already attached under the tag, so repeated
            // calls show only one dialog.
            if (mFragmentManager.findFragmentByTag(DATETAG) == null) {
                DateTimePickerManager pickerManager = new DateTimePickerManager();
                pickerManager.mDatePicker = new DatePicker();
                if (pickerListener != null) {
                    pickerManager.mDatePicker.setDatePickerListener(pickerListener);
                }

                Bundle bundle = new Bundle();
                // A null selectCal is still stored, and DatePicker then falls back to the current
                // date. These keys must match those read in DatePicker.initArgument.
                bundle.putSerializable("DefaultCal", selectCal);
                bundle.putBoolean("disableMonth", disableMonth);
                bundle.putBoolean("disableDay", disableDay);
                bundle.putBoolean("outCancel", outCancel);
                pickerManager.mDatePicker.setArguments(bundle);
                pickerManager.mDatePicker.show(mFragmentManager, DATETAG);
            }
        }


    }

    public static class Builder {
        private Calendar selectCal;
        private Calendar firstCal;
        private Calendar lastCal;
        private IDateTimePicker pickerListener;
        private boolean enableTime;
        private FragmentManager mFragmentManager;
        private boolean enableSelectDays;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder enableTime() {
            enableTime = true;
            return this;
        }

        /**
         * Explicit form. Passing true together with enableSelectDays makes build throw.
         */
        public Builder enableTime(boolean enableTime) {
            this.enableTime = enableTime;
            return this;
        }

        /**
         * The Date and millisecond forms are wrapped in a new Calendar in the default time zone.
         */
        public Builder setSelectCal(Date selectDate) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectDate);
            selectCal = cal;
            return this;
        }

        public Builder setSelectCal(long millis) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            selectCal = cal;
            return this;
        }

        public Builder setSelectCal(Calendar selectCal) {
            this.selectCal = selectCal;
            return this;
        }

        /**
         * Range mode forces time selection off. Calling enableTime afterwards turns it back on,
         * and build then rejects the combination.
         */
        public Builder enableSelectDays() {
            this.enableTime = false;
            this.enableSelectDays = true;
            return this;
        }

        public Builder setSelectCals(Calendar first, Calendar last) {
            this.firstCal = first;
            this.lastCal = last;
            return this;
        }


        public Builder setPickerListener(IDateTimePicker pickerListener) {
            this.pickerListener = pickerListener;
            return this;
        }


        public void build() {
            // Range selection and time selection cannot both be on. This throws
            // IllegalArgumentException instead of showing the dialog.
            if (enableSelectDays && enableTime) {
                throw new IllegalArgumentException("选择时间段和选择时间不能同时存在");
            }
            if (mFragmentManager.findFragmentByTag(TAG) == null) {
                DateTimePickerManager pickerManager = new DateTimePickerManager();
                pickerManager.mDateTimePicker = new DateTimePicker();
                if (pickerListener != null) {
                    pickerManager.mDateTimePicker.setDatePickerListener(pickerListener);
                }

                Bundle bundle = new Bundle();
                // These keys must match those read in DateTimePicker.initArgument.
                bundle.putBoolean("enableTime", enableTime);
                bundle.putBoolean("enableSelectDays", enableSelectDays);

                // Only non-null calendars are stored, so DateTimePicker keeps its current-time
                // default when none was set.
                if (selectCal != null) {
                    bundle.putSerializable("selectCal", selectCal);
                }
                if (firstCal != null) {
                    bundle.putSerializable("firstCal", firstCal);
                }
                if (lastCal != null) {
                    bundle.putSerializable("lastCal", lastCal);
                }
                pickerManager.mDateTimePicker.setArguments(bundle);
                pickerManager.mDateTimePicker.show(mFragmentManager, TAG);
            }
        }

    }
}
