/*
 * Shows a dialog with a date picker, a time picker or both, chosen by the display flags of the
 * SublimeOptions stored under "SUBLIME_OPTIONS" in the arguments, and reports the outcome to the
 * callback set by setCustomCallback. The options' Calendar seeds the pickers and is the object
 * edited and returned on confirm. The negative button and cancelling the dialog both report
 * onCancel; with no callback set, every outcome is dropped.
 */
package com.valdanix.gps.utils.datepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.util.Calendar;

/**
 * 日期/时间选择对话框：按参数 SUBLIME_OPTIONS 显示日期和/或时间，确定后回调所选时间，取消回调 onCancel
 */
public class SublimePickerFragment extends DialogFragment {

    private DatePickerCallback mCallback;

    public void setCustomCallback(DatePickerCallback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold the options; if they are missing the next line throws.
        SublimeOptions options = getArguments().getParcelable("SUBLIME_OPTIONS");
        final Calendar selected = options.getDateParams();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Both pickers are built either way; on confirm, a non-null parent shows which of them
        // were added and so shown.
        final DatePicker datePicker = new DatePicker(getContext());
        final TimePicker timePicker = new TimePicker(getContext());
        if ((options.getDisplayOptions() & SublimeOptions.ACTIVATE_DATE_PICKER) != 0) {
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
            // Long.MIN_VALUE marks an unset bound, which leaves the picker's default in place.
            if (options.getMinDate() != Long.MIN_VALUE) {
                datePicker.setMinDate(options.getMinDate());
            }
            if (options.getMaxDate() != Long.MIN_VALUE) {
                datePicker.setMaxDate(options.getMaxDate());
            }
            content.addView(datePicker);
        }
        if ((options.getDisplayOptions() & SublimeOptions.ACTIVATE_TIME_PICKER) != 0) {
            timePicker.setIs24HourView(true);
            // HOUR_OF_DAY runs 0 to 23, matching the 24-hour view set just above.
            timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        return new AlertDialog.Builder(getContext()).setView(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (datePicker.getParent() != null) {
                            // This set changes only year, month and day, so the seeded hour and
                            // minute survive a date-only dialog.
                            selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker.getParent() != null) {
                            selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        if (mCallback != null) {
                            // The callback receives the same Calendar instance from the options,
                            // now changed.
                            mCallback.onDateTimeSelect(selected);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }
                }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
