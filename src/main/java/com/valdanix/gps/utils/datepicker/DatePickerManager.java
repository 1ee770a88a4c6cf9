/*
 * Configures and shows a SublimePicker dialog fragment for picking a date and/or time. Builder
 * methods fill in one SublimeOptions and a display-flag bitmask. build() then writes the flags,
 * turns off range picking, stores the options in the fragment's arguments and shows it under a
 * fixed tag. It skips all of that if a fragment with that tag is already attached.
 */
package com.valdanix.gps.utils.datepicker;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.util.Calendar;

public class DatePickerManager {
    private static final String TAG = "SUBLIME_PICKER";
    private SublimePickerFragment pickerFrag;

    private DatePickerManager(){

    }

    /**
     * No-op callback, so callers override only the method they need.
     */
    public static class SimpleDatePickerCallback implements DatePickerCallback{

        @Override
        public void onDateTimeSelect(Calendar selectCal) {

        }

        @Override
        public void onCancel() {

        }
    }

    public static class Builder{
        private DatePickerCallback callback;
        private SublimeOptions options;
        private int displayOptions;
        private FragmentManager mFragmentManager;

        public Builder(FragmentManager manager) {
            options = new SublimeOptions();
            displayOptions = 0;
            mFragmentManager = manager;
        }

        public Builder enableDate(){
            displayOptions = displayOptions | SublimeOptions.ACTIVATE_DATE_PICKER;
            options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
            return this;
        }

        /**
         * Both enable methods OR in their own flag, but each also sets the starting picker, so the
         * last one called wins: enableDate().enableTime() activates both and opens on time.
         */
        public Builder enableTime(){
            displayOptions = displayOptions | SublimeOptions.ACTIVATE_TIME_PICKER;
            options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER);
            return this;
        }

        public Builder setSelectDate(Calendar calendar){
            options.setDateParams(calendar);
            return this;
        }

        /**
         * Each range setter passes both bounds in a single setDateRange call; use this one to
         * limit both ends at once.
         */
        public Builder setDateRange(Calendar startCal, Calendar endCal){
            options.setDateRange(startCal.getTimeInMillis(),endCal.getTimeInMillis());
            return this;
        }

        public Builder setMinCal(Calendar minCal){
            options.setDateRange(minCal.getTimeInMillis(),Long.MIN_VALUE);
            return this;
        }
        public Builder setMax2Current(){
            // The upper bound is read from the clock when this builder method runs, not when the
            // dialog opens.
            options.setDateRange(Long.MIN_VALUE, Calendar.getInstance().getTimeInMillis());
            return this;
        }

        public Builder setMaxCal(Calendar maxCal){
            //如果限制时间早于当前时间则默认选中限制时间
            if(maxCal.before(Calendar.getInstance())){
                // This overwrites a date set earlier with setSelectDate, and a later setSelectDate
                // overwrites it; with a limit of yesterday, the picker opens on yesterday.
                setSelectDate(maxCal);
            }
            options.setDateRange(Long.MIN_VALUE,maxCal.getTimeInMillis());
            return this;
        }

        public Builder setCallback(DatePickerCallback callback) {
            this.callback = callback;
            return this;
        }

        public void build(){
            //避免重复显示
            if(mFragmentManager.findFragmentByTag(TAG)!=null){
                return;
            }
            DatePickerManager pickerManager = new DatePickerManager();
            pickerManager.pickerFrag = new SublimePickerFragment();
            pickerManager.pickerFrag.setCustomCallback(callback);
            Bundle bundle = new Bundle();

            options.setDisplayOptions(displayOptions);

            //不提供选择日期范围功能
            options.setCanPickDateRange(false);

            bundle.putParcelable("SUBLIME_OPTIONS", options);
            pickerManager.pickerFrag.setArguments(bundle);

            pickerManager.pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
            pickerManager.pickerFrag.show(mFragmentManager, TAG);
        }
    }
}
