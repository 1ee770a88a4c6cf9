/*
 * Bottom-anchored dialog fragment that picks either one date with an hour and minute, or a date
 * range, and hands the result to an IDateTimePicker. onCreate reads the mode flags and the start
 * calendar from the arguments. onCreateView binds the header, the calendar list and the
 * hour/minute wheels. The calendar and wheel callbacks then write into the shared mSelectCal or
 * into the first/last range calendars, and the header switches between the calendar pane and the
 * time pane. On submit the result goes to the explicit listener, or else to the host activity or
 * parent fragment if either implements the interface.
 */
package com.valdanix.widget.date;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdanix.base.R;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.widget.date.calendar.DatePickerController;
import com.valdanix.widget.date.calendar.DayPickerView;
import com.valdanix.widget.date.calendar.SimpleMonthAdapter;
import com.valdanix.widget.date.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateTimePicker extends DialogFragment implements DatePickerController, WheelPicker
        .OnItemSelectedListener {

    /**
     * select time group.
     */
    private ViewGroup mSelectTime;

    /**
     * select hour.
     */
    private CheckedTextView mSelectHour;

    /**
     * time separator between hour and minute.
     */
    private CheckedTextView mTimeMiddle;

    /**
     * select minute.
     */
    private CheckedTextView mSelectMinute;

    /**
     * time group.
     */
    private ViewGroup mTimeGroup;

    /**
     * Hour and minute wheels. Their item positions index directly into mHourData and mMinuteData.
     */
    private WheelPicker mHourPicker;
    private WheelPicker mMinutePicker;

    /**
     * Zero-padded labels "00" to "23" and "00" to "59". Only setPickerData builds them, so they
     * stay null while time selection is off.
     */
    private List<String> mHourData;
    private List<String> mMinuteData;


    /**
     * select calendar.
     */
    private Calendar mSelectCal;


    private DayPickerView mPickerView;
    private TextView mSubmit;

    /**
     * select day.
     */
    private CheckedTextView mSelectDay;

    /**
     * time line.
     */
    private View mTimeLine;

    /**
     * day line.
     */
    private View mDayLine;

    /**
     * enable time select, default true.
     */
    private boolean enableTime = true;

    /**
     * enable select days, default false.
     */
    private boolean enableSelectDays = false;

    /**
     * select first calendar.
     */
    private Calendar mFirstCal;

    /**
     * select last calendar.
     */
    private Calendar mLastCal;

    /**
     * Takes precedence over the host activity and the parent fragment when the result is
     * delivered.
     */
    private IDateTimePicker mDatePickerListener;

    /**
     * has select days.
     */
    private boolean mHasSelectDays;


    public void setDatePickerListener(IDateTimePicker datePicker) {
        mDatePickerListener = datePicker;
    }

    /**
     * Starts at the current moment. It is replaced only when the arguments carry a non-null
     * "selectCal".
     */
    public DateTimePicker() {
        mSelectCal = Calendar.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here, before onCreateView, means the flags and the calendar are
        // ready when the views are built.
        setStyle(STYLE_NORMAL, R.style.DateTimePickerDialog);
        initArgument();
    }

    private void initArgument() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            enableTime = bundle.getBoolean("enableTime", true);
            enableSelectDays = bundle.getBoolean("enableSelectDays", false);
            // Checking the value first keeps the constructor's current-time calendar when the key
            // is absent.
            if (bundle.get("selectCal") != null) {
                mSelectCal = (Calendar) bundle.getSerializable("selectCal");
            }
        }
    }

    /**
     * Needs the header text views and the wheels to be bound already, so it is only called from
     * onCreateView after they are looked up.
     */
    private void setPickerData() {
        int defaultHourIndex = 0;
        int h = mSelectCal.get(Calendar.HOUR_OF_DAY);
        int defaultMinuteIndex = 0;
        int m = mSelectCal.get(Calendar.MINUTE);

        mSelectHour.setText(String.format(Locale.getDefault(), "%02d", h));
        mSelectMinute.setText(String.format(Locale.getDefault(), "%02d", m));

        mHourData = new ArrayList<>();
        mMinuteData = new ArrayList<>();
        // The lists start at zero, so each value's index equals the value itself. At 14:05 the
        // hour wheel starts at index 14 and the minute wheel at index 5.
        for (int i = 0; i < 24; i++) {
            if (i == h) {
                defaultHourIndex = i;
            }
            mHourData.add(String.format(Locale.getDefault(), "%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            if (i == m) {
                defaultMinuteIndex = i;
            }
            mMinuteData.add(String.format(Locale.getDefault(), "%02d", i));
        }

        mHourPicker.setData(mHourData);
        mHourPicker.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Positions are set after setData so that they index into the new lists.
        mHourPicker.setSelectedItemPosition(defaultHourIndex, false);
        mMinutePicker.setData(mMinuteData);
        mMinutePicker.setSelectedItemPosition(defaultMinuteIndex, false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_date_time_picker, container, false);

        // The header shows the start date. Later calendar taps overwrite this text.
        mSelectDay = (CheckedTextView) root.findViewById(R.id.selectDay);
        mSelectDay.setText(DateUtils.formatTimeByDate(mSelectCal.getTime(), DateUtils
                .dateFormatYMD_CN));
        mDayLine = root.findViewById(R.id.dayLine);
        mSelectDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
            }
        });
        mSubmit = (TextView) root.findViewById(R.id.submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seconds are zeroed so the delivered time carries only the chosen hour and
                // minute. Milliseconds are left unchanged.
                mSelectCal.set(Calendar.SECOND, 0);
                // Delivery order is the explicit listener, then the host activity, then the parent
                // fragment. If none of them implements IDateTimePicker, nothing is delivered and
                // the dialog stays open.
                if (mDatePickerListener != null) {
                    doOnSubmit(mDatePickerListener);
                } else {
                    if (getActivity() instanceof IDateTimePicker) {
                        doOnSubmit((IDateTimePicker) getActivity());
                    } else if (getParentFragment() instanceof IDateTimePicker) {
                        doOnSubmit((IDateTimePicker) getParentFragment());
                    }
                }
            }
        });
        mPickerView = (DayPickerView) root.findViewById(R.id.pickerView);
        // Registers this fragment as the source of the year bounds and as the receiver of the day
        // and range callbacks below.
        mPickerView.setController(this);
        // In range mode no single day is preselected. Otherwise the start date is highlighted.
        if (!enableSelectDays) {
            mPickerView.setSelectDay(mSelectCal);
        }
        mPickerView.setEnableSelectDays(enableSelectDays);

        mSelectTime = (ViewGroup) root.findViewById(R.id.selectTime);
        mTimeLine = root.findViewById(R.id.timeLine);
        mSelectHour = (CheckedTextView) root.findViewById(R.id.selectHour);
        mTimeMiddle = (CheckedTextView) root.findViewById(R.id.timeMiddle);
        mSelectMinute = (CheckedTextView) root.findViewById(R.id.selectMinute);
        mSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
        mTimeGroup = (ViewGroup) root.findViewById(R.id.timeGroup);
        mHourPicker = (WheelPicker) root
                .findViewById(R.id.hourPicker);
        mHourPicker.setOnItemSelectedListener(this);
        mMinutePicker = (WheelPicker) root
                .findViewById(R.id.minutePicker);
        mMinutePicker.setOnItemSelectedListener(this);

        // Must come after every header view and wheel above is bound, since setPickerData writes
        // to them. With time selection off, the parent of the time header is hidden and toggle
        // never shows the time pane.
        if (enableTime) {
            setPickerData();
        } else {
            ((ViewGroup) mSelectTime.getParent()).setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * In range mode, submit needs a completed range and passes the earlier calendar first: picking
     * the 20th and then the 5th delivers (5th, 20th). When the two are equal, mLastCal goes first,
     * which makes no difference to the values.
     */
    private void doOnSubmit(IDateTimePicker picker) {
        if (enableSelectDays) {
            if (mHasSelectDays) {
                picker.getSelectCals(mFirstCal.before(mLastCal) ? mFirstCal : mLastCal,
                        !mFirstCal.before(mLastCal) ? mFirstCal : mLastCal);
                dismiss();
            } else {
                // Without a range, a short toast appears and the dialog stays open for another
                // try.
                Toast.makeText(getActivity(), "请选择时间段", Toast.LENGTH_SHORT).show();
            }

        } else {
            picker.getSelectCal(mSelectCal);
            dismiss();
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int viewId = picker.getId();
        if (viewId == R.id.hourPicker) {
            String hour = mHourData.get(position);
            mSelectHour.setText(String.format(Locale.getDefault(), "%s", hour));
            mSelectCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        } else if (viewId == R.id.minutePicker) {
            String minute = mMinuteData.get(position);
            mSelectMinute.setText(String.format(Locale.getDefault(), "%s", minute));
            mSelectCal.set(Calendar.MINUTE, Integer.parseInt(minute));
        }
    }


    /**
     * The calendar's year bounds are relative to the current year Y: the list spans Y-2 through
     * Y+2, and both bounds are recomputed on each call.
     */
    @Override
    public int getMinYear() {
        return Calendar.getInstance().get(Calendar.YEAR) - 2;
    }

    @Override
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 2;
    }

    /**
     * Switches between the time pane and the calendar pane, flipping the checked state of the
     * header texts and the underline beneath each. Does nothing when time selection is off or
     * before the views exist.
     */
    private void toggle(boolean isTime) {
        if (!enableTime) {
            return;
        }

        if (null == mTimeGroup || null == mPickerView) {
            return;
        }
        if (isTime) {
            // time
            mTimeGroup.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the calendar's layout space.
            mPickerView.setVisibility(View.INVISIBLE);

            mSelectDay.setChecked(false);
            mSelectHour.setChecked(true);
            mTimeMiddle.setChecked(true);
            mSelectMinute.setChecked(true);

            mTimeLine.setVisibility(View.VISIBLE);
            mDayLine.setVisibility(View.INVISIBLE);
        } else {
            // date
            mTimeGroup.setVisibility(View.INVISIBLE);
            mPickerView.setVisibility(View.VISIBLE);

            mSelectDay.setChecked(true);
            mSelectHour.setChecked(false);
            mTimeMiddle.setChecked(false);
            mSelectMinute.setChecked(false);

            mTimeLine.setVisibility(View.INVISIBLE);
            mDayLine.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        mSelectCal.set(Calendar.YEAR, year);
        mSelectCal.set(Calendar.MONTH, month);
        mSelectCal.set(Calendar.DAY_OF_MONTH, day);
        mSelectDay.setText(String.format(Locale.getDefault(), "%d年%d月%d日", year, month + 1,
                day));
        toggle(true);
        mHasSelectDays = false;
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter
            .CalendarDay> selectedDays) {
        SimpleMonthAdapter.CalendarDay firstC = selectedDays.getFirst();
        SimpleMonthAdapter.CalendarDay lastC = selectedDays.getLast();
        if (mFirstCal == null) {
            mFirstCal = Calendar.getInstance();
            mFirstCal.set(Calendar.HOUR_OF_DAY, 00);
            mFirstCal.set(Calendar.MINUTE, 00);
            mFirstCal.set(Calendar.SECOND, 00);
        }
        if (mLastCal == null) {
            mLastCal = Calendar.getInstance();
            mLastCal.set(Calendar.HOUR_OF_DAY, 00);
            mLastCal.set(Calendar.MINUTE, 00);
            mLastCal.set(Calendar.SECOND, 00);
        }
        mFirstCal.setTime(firstC.getDate());
        mLastCal.setTime(lastC.getDate());

        // The header always lists the earlier day first, whatever order the days were tapped in.
        if (mFirstCal.before(mLastCal)) {
            mSelectDay.setText(getCalStr(mFirstCal) + " - " + getCalStr(mLastCal));
        } else {
            mSelectDay.setText(getCalStr(mLastCal) + " - " + getCalStr(mFirstCal));
        }
        mHasSelectDays = true;
    }

    /**
     * Zero-pads the month and day and puts the year, month and day unit characters between the
     * numbers. For example, MONTH 2 and day 7 in year Y give Y, 03 and 07.
     */
    public String getCalStr(Calendar cal) {
        return String.format(Locale.getDefault(), "%d年%02d月%02d日",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the sizing is applied here.
        setupDialog();
    }

    /**
     * Stretches the window to the full display width in pixels and anchors it to the bottom edge.
     * Skipped if the dialog has no window.
     */
    private void setupDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }


    /**
     * No-op implementation, so callers can override only the callback they need.
     */
    public static class SimpleDatePickerListener implements IDateTimePicker {

        @Override
        public void getSelectCal(Calendar selectCal) {

        }

        @Override
        public void getSelectCals(Calendar firstCal, Calendar lastCal) {

        }
    }
}
