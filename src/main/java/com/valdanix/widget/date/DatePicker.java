/*
 * Bottom dialog that holds a year/month/day wheel picker, set up from fragment arguments, and
 * reports through an IDatePicker callback. Views are bound in onViewCreated. initData then reads
 * the arguments and applies the default date and the hidden columns. The cancel and submit buttons
 * each notify the optional listener and then dismiss.
 */
package com.valdanix.widget.date;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.valdanix.base.R;
import com.valdanix.base.fragment.BaseDialogFragment;
import com.valdanix.widget.date.wheel.widgets.WheelDatePicker;

import java.util.Calendar;

public class DatePicker extends BaseDialogFragment implements View.OnClickListener {

    private IDatePicker mIDatePicker;
    private WheelDatePicker datePicker;
    private TextView tv_cancel;
    private TextView tv_submit;

    /**
     * default Cal.
     */
    private Calendar mDefaultCal;

    /**
     * disable month.
     */
    private boolean disableMonth;
    /**
     * disable day.
     */
    private boolean disableDay;
    /**
     * out cancleable.
     */
    private boolean outCancel;


    /**
     * Optional. Without a listener, both buttons only dismiss the dialog.
     */
    public void setDatePickerListener(IDatePicker datePicker) {
        mIDatePicker = datePicker;
    }


    /**
     * Shows an instance with no arguments and no listener. initArgument therefore falls back to
     * today with every column shown and outside taps cancelling, and the buttons only dismiss.
     */
    public static void show(final FragmentManager manager) {
        DatePicker datePicker = new DatePicker();
        datePicker.show(manager, "DatePicker");
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datePicker = (WheelDatePicker) view.findViewById(R.id.datePicker);
        tv_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_cancel.setOnClickListener(this);
        tv_submit = (TextView) view.findViewById(R.id.submit);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id
                .cancel) {
            if (mIDatePicker != null) {
                mIDatePicker.cancel();
            }
            dismiss();
        } else if (id == R.id.submit) {
            if (mIDatePicker != null) {
                // Reads the wheel's current values at tap time rather than the default calendar,
                // so values the user scrolled to are the ones reported.
                mIDatePicker.getSelectDate(datePicker.getCurrentYear(),
                        datePicker.getCurrentMonth(),
                        datePicker.getCurrentDay());
            }
            dismiss();
        }
    }

    @Override
    protected void initData() {
        // initArgument must run first, because setupDatePicker reads mDefaultCal and the disable
        // flags that it fills.
        initArgument();
        setupDatePicker();
    }

    private void initArgument() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // shown without arguments: fall back to the defaults
            bundle = new Bundle();
        }
        // A missing key and a null value stored by the builder both leave this null, which the
        // check below handles.
        mDefaultCal = (Calendar) bundle.getSerializable
                ("DefaultCal");
        disableMonth = bundle.getBoolean("disableMonth", false);
        disableDay = bundle.getBoolean("disableDay", false);
        // Defaults to true, so outside taps cancel unless the builder turned this off.
        outCancel = bundle.getBoolean("outCancel", true);
        if (mDefaultCal == null) {
            mDefaultCal = Calendar.getInstance();
        }
    }

    /**
     * Dereferences datePicker, which is only assigned in onViewCreated, so the view must exist
     * before this runs.
     */
    private void setupDatePicker() {
        datePicker.getWheelYearPicker().setSelectedYear(mDefaultCal.get(Calendar.YEAR));
        // Calendar months are zero-based, so March (MONTH 2) selects month 3 on the wheel.
        datePicker.getWheelMonthPicker().setSelectedMonth(mDefaultCal.get(Calendar.MONTH) + 1);
        datePicker.getWheelDayPicker().setSelectedDay(mDefaultCal.get(Calendar.DAY_OF_MONTH));
        // Hides both the wheel and its label so that no empty column remains.
        if (disableMonth) {
            datePicker.getWheelMonthPicker().setVisibility(View.GONE);
            datePicker.getTextViewMonth().setVisibility(View.GONE);
        }
        if (disableDay) {
            datePicker.getWheelDayPicker().setVisibility(View.GONE);
            datePicker.getTextViewDay().setVisibility(View.GONE);
        }


    }

    @Override
    protected boolean enableCancelable() {
        return outCancel;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected float getWidthFloat() {
        return 1f;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_date_picker;
    }


    /**
     * No-op implementation, so callers can override only the method they need.
     */
    public static class SimpleDatePickerListener implements IDatePicker {

        @Override
        public void getSelectDate(int year, int month, int day) {

        }

        @Override
        public void cancel() {

        }
    }
}
