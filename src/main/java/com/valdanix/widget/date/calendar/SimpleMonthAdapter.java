/*
 * Shows one RecyclerView item per month, from the controller's minimum year through its maximum
 * year. Each month is built in code as a title row plus week rows of day cells, with blank cells
 * before the first day and after the last. A tap on a day goes to onDayClick, which updates the
 * single selection or the range, calls the controller, and rebinds every month so the highlights
 * follow. Positions map to months as (year - minYear) * 12 + month, both in getMonthPosition and
 * in onBindViewHolder. The minimum year is read once in the constructor; the maximum is read on
 * every count.
 */
package com.valdanix.widget.date.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.base.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历的月份列表：每项为一个月（标题 + 按周排列的日期），点选日期回调 DatePickerController
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    /**
     * 一天（month 从 0 开始）
     */
    public static class CalendarDay {
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        CalendarDay(Calendar cal) {
            this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }

        public Date getDate() {
            Calendar cal = Calendar.getInstance();
            // set changes only the date, so the returned Date carries the current time of day.
            cal.set(year, month, day);
            return cal.getTime();
        }

        boolean same(CalendarDay other) {
            // Null-safe, so a selection that was never set never matches.
            return other != null && other.year == year && other.month == month && other.day == day;
        }
    }

    /**
     * 区间选择的起止
     */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public K getLast() {
            return last;
        }
    }

    private final Context mContext;
    private final DatePickerController mController;
    private final int mMinYear;
    private CalendarDay mSelectedDay;
    /**
     * Starts empty, and a new object replaces it each time a range starts, so a controller holding
     * the previous pair keeps it unchanged.
     */
    private SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();
    private boolean enableSelectDays;

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
        // Read once, so every position keeps counting from this year.
        mMinYear = controller.getMinYear();
    }

    void setSelectedDay(CalendarDay day) {
        mSelectedDay = day;
        notifyDataSetChanged();
    }

    void setEnableSelectDays(boolean enableSelectDays) {
        this.enableSelectDays = enableSelectDays;
    }

    int getMonthPosition(int year, int month) {
        // With a minimum year of 2020, March 2021 gives 12 + 2 = 14; dates outside the range clamp
        // to the first or last month.
        return Math.max(0, Math.min(getItemCount() - 1, (year - mMinYear) * 12 + month));
    }

    @Override
    public int getItemCount() {
        // Twelve months for each year, both ends included; 2020 to 2021 gives 24.
        return (mController.getMaxYear() - mMinYear + 1) * 12;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout month = new LinearLayout(mContext);
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(month);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        int year = mMinYear + position / 12;
        int month = position % 12;
        LinearLayout view = (LinearLayout) holder.itemView;
        // Held views are reused, so rows from the previously bound month are removed before
        // building.
        view.removeAllViews();
        TextView title = cell(year + "年" + (month + 1) + "月");
        title.setGravity(Gravity.CENTER);
        view.addView(title);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        // The number of blank cells before day 1, counting from Sunday; a month starting on a
        // Wednesday gives 4 - 1 = 3.
        int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int i = 0; i < offset + days; i++) {
            // Starts a new week row every seven cells, blanks included.
            if (i % 7 == 0) {
                week = new LinearLayout(mContext);
                view.addView(week);
            }
            TextView cell = cell(i < offset ? "" : String.valueOf(i - offset + 1));
            // Equal weights let the seven cells share the row width.
            week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (i >= offset) {
                final CalendarDay day = new CalendarDay(year, month, i - offset + 1);
                // Highlights the single day or either end of a range, but not the days between
                // them.
                if (day.same(mSelectedDay) || day.same(mSelectedDays.first) || day.same(mSelectedDays.last)) {
                    cell.setBackgroundColor(mContext.getResources().getColor(R.color.theme_color));
                    cell.setTextColor(Color.WHITE);
                }
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(day);
                    }
                });
            }
        }
        // Pads the last row with blanks up to seven cells; an offset of 3 with 31 days gives 34 %
        // 7 = 6 and adds one blank. When the total is a multiple of 7, i starts at 0 and nothing
        // is added.
        for (int i = (offset + days) % 7; i > 0 && i < 7; i++) {
            week.addView(cell(""), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView cell(String text) {
        TextView cell = new TextView(mContext);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // Vertical padding of 10 dp, converted to pixels.
        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }

    /**
     * 单选时回调选中的一天；区间模式下第一次点选为起点，第二次为终点并回调，再点则重新开始
     */
    void onDayClick(CalendarDay day) {
        if (enableSelectDays) {
            // A new range starts when none has begun or the previous one is complete.
            if (mSelectedDays.first == null || mSelectedDays.last != null) {
                mSelectedDays = new SelectedDays<>();
                mSelectedDays.first = day;
            } else {
                // The second tap becomes last even when it is earlier than first, because the pair
                // is not reordered.
                mSelectedDays.last = day;
                mController.onDateRangeSelected(mSelectedDays);
            }
        } else {
            mSelectedDay = day;
            mController.onDayOfMonthSelected(day.year, day.month, day.day);
        }
        // Redraws every month, so old highlights clear and new ones appear.
        notifyDataSetChanged();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(View itemView) {
            super(itemView);
        }
    }
}
