/*
 * Stand-in for SublimePicker's options (not served by any registry): which pickers to show, the
 * first one, the selected date and the allowed range, carried as a Parcelable.
 */
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * Covers only the date and time pickers, unlike the library, whose flags and Picker enum also
 * include a recurrence picker.
 */
public class SublimeOptions implements Parcelable {

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    public enum Picker {
        DATE_PICKER, TIME_PICKER
    }

    private int displayOptions;
    private Picker pickerToShow = Picker.DATE_PICKER;
    private long date = System.currentTimeMillis();
    private long minDate = Long.MIN_VALUE;
    private long maxDate = Long.MIN_VALUE;
    private boolean canPickDateRange;

    public SublimeOptions() {
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        pickerToShow = picker;
        return this;
    }

    public SublimeOptions setDateParams(Calendar calendar) {
        date = calendar.getTimeInMillis();
        return this;
    }

    public Calendar getDateParams() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar;
    }

    /** Long.MIN_VALUE leaves that end open. */
    public SublimeOptions setDateRange(long min, long max) {
        minDate = min;
        maxDate = max;
        return this;
    }

    public long getMinDate() {
        return minDate;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        this.canPickDateRange = canPickDateRange;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(displayOptions);
        out.writeInt(pickerToShow.ordinal());
        out.writeLong(date);
        out.writeLong(minDate);
        out.writeLong(maxDate);
        out.writeInt(canPickDateRange ? 1 : 0);
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            SublimeOptions options = new SublimeOptions();
            options.displayOptions = in.readInt();
            options.pickerToShow = Picker.values()[in.readInt()];
            options.date = in.readLong();
            options.minDate = in.readLong();
            options.maxDate = in.readLong();
            options.canPickDateRange = in.readInt() == 1;
            return options;
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
