/*
 * Keeps a day/month/year tab bar inside a given root view. It highlights one tab, remembers a
 * separate chosen time for each tab, and formats the active tab's time. A title click switches the
 * tab and saves the previous one for onBackSelect, then asks the OperationListener to pick a time.
 * The caller passes the picked value back through onConfirmSelect, which stores it for the active
 * tab and signals onPageChanged. The listener must be set before any click or confirm.
 */
package com.valdanix.app.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdanix.base.czhw.R;
import com.valdanix.base.listener.IOnActivityRunPeriodListener;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.utils.ViewMeasureUtils;

public class TimeSelectManager implements IOnActivityRunPeriodListener, View.OnClickListener {

    private TextView tv_year_title;
    private TextView tv_month_title;
    private TextView tv_day_title;
    private View view_year_line;
    private View view_month_line;
    private View view_day_line;

    /**
     * Tab codes are 1, 2 and 3; 0, the default of lastIndex, matches none of them.
     */
    public static final int DAY = 1;
    public static final int MONTH = DAY + 1;
    public static final int YEAR = MONTH + 1;

    /**
     * Only one step is kept: onBackSelect does not update it, so calling onBackSelect twice leaves
     * the same tab selected.
     */
    private int lastIndex;
    private int currentIndex;

    /**
     * Each tab keeps its own chosen time, and all three start at the construction time, so
     * switching tabs shows the value last confirmed on that tab.
     */
    private long yearTime;
    private long monthTime;
    private long dayTime;

    private OperationListener mOperationListener;

    /**
     * Notifies the listener at once so it can load data for the current tab; a null listener
     * throws here.
     */
    public void setListener(OperationListener listener){
        this.mOperationListener = listener;
        mOperationListener.onPageChanged();
    }

    /**
     * Views must be looked up before onPageChanged, which dereferences them; the Day tab is
     * highlighted first.
     */
    public TimeSelectManager(View mRootView) {
        initView(mRootView);
        this.currentIndex = DAY;
        this.yearTime = DateUtils.getCurrTimeMillis();
        this.monthTime = DateUtils.getCurrTimeMillis();
        this.dayTime = DateUtils.getCurrTimeMillis();
        this.onPageChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    private void initView(View mRootView) {
        this.tv_year_title = mRootView.findViewById(R.id.tv_year_title);
        this.tv_month_title = mRootView.findViewById(R.id.tv_month_title);
        this.tv_day_title = mRootView.findViewById(R.id.tv_day_title);
        this.tv_year_title.setOnClickListener(this);
        this.tv_month_title.setOnClickListener(this);
        this.tv_day_title.setOnClickListener(this);
        this.view_year_line = mRootView.findViewById(R.id.view_year_line);
        this.view_month_line = mRootView.findViewById(R.id.view_month_line);
        this.view_day_line = mRootView.findViewById(R.id.view_day_line);
    }

    /**
     * When currentIndex is 1, 2 or 3, exactly one title is selected and its underline gets the
     * visible flag; for any other value, such as 0, every title is deselected.
     */
    private void onPageChanged(){
        this.tv_year_title.setSelected(currentIndex == YEAR);
        this.tv_month_title.setSelected(currentIndex == MONTH);
        this.tv_day_title.setSelected(currentIndex == DAY);
        ViewMeasureUtils.initViewVisibilityWithInvisible(view_year_line, currentIndex == YEAR);
        ViewMeasureUtils.initViewVisibilityWithInvisible(view_month_line, currentIndex == MONTH);
        ViewMeasureUtils.initViewVisibilityWithInvisible(view_day_line, currentIndex == DAY);
    }

    /**
     * Reverts to the tab stored by the last title click without notifying the listener; before any
     * click lastIndex is 0, so all titles end up deselected.
     */
    public void onBackSelect(){
        this.currentIndex = this.lastIndex;
        this.onPageChanged();
    }

    /**
     * Stores the picked time only in the active tab's field, then notifies the listener. For
     * example, on the Month tab monthTime changes while dayTime and yearTime keep their values.
     * When currentIndex matches no tab, the value is discarded and nothing is notified.
     */
    public void onConfirmSelect(long selectTime) {
        switch (currentIndex){
            case DAY:
                dayTime = selectTime;
                this.mOperationListener.onPageChanged();
                break;
            case MONTH:
                monthTime = selectTime;
                this.mOperationListener.onPageChanged();
                break;
            case YEAR:
                yearTime = selectTime;
                this.mOperationListener.onPageChanged();
                break;
        }
    }

    /**
     * Drops the view references, so any later call that redraws the tabs would dereference null.
     */
    @Override
    public void onDestroy() {
        this.tv_year_title = null;
        this.tv_month_title = null;
        this.tv_day_title = null;
        this.view_year_line = null;
        this.view_month_line = null;
        this.view_day_line = null;
    }

    /**
     * Each branch saves the old tab so onBackSelect can undo the switch, redraws, then asks the
     * listener to open its picker. Clicking the already active title saves that same tab as
     * lastIndex. IDs other than the three titles are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_day_title:
                this.lastIndex = this.currentIndex;
                this.currentIndex = DAY;
                this.onPageChanged();
                this.mOperationListener.onSelectTime();
                break;
            case R.id.tv_month_title:
                this.lastIndex = this.currentIndex;
                this.currentIndex = MONTH;
                this.onPageChanged();
                this.mOperationListener.onSelectTime();
                break;
            case R.id.tv_year_title:
                this.lastIndex = this.currentIndex;
                this.currentIndex = YEAR;
                this.onPageChanged();
                this.mOperationListener.onSelectTime();
                break;
        }
    }

    public int getCurrentIndex(){
        return this.currentIndex;
    }

    /**
     * Falls back to the current clock time when currentIndex matches no tab, which happens only
     * after onBackSelect with no earlier title click.
     */
    public long getCurrentTime(){
        switch (currentIndex){
            case DAY:
                return dayTime;
            case MONTH:
                return monthTime;
            case YEAR:
                return yearTime;
        }
        return DateUtils.getCurrTimeMillis();
    }

    /**
     * The display pattern narrows with the tab: day keeps year, month and day fields, month drops
     * the day, and year keeps only the year. An unmatched index gives an empty string.
     */
    public String getCurrentTimeStr(){
        switch (currentIndex){
            case DAY:
                return DateUtils.formatTimeByMillisecond(dayTime, "yyyy\u5e74MM\u6708dd\u65e5");
            case MONTH:
                return DateUtils.formatTimeByMillisecond(monthTime, "yyyy\u5e74MM\u6708");
            case YEAR:
                return DateUtils.formatTimeByMillisecond(yearTime, "yyyy\u5e74");
        }
        return "";
    }

    /**
     * Picks the time the same way as getCurrentTimeStr but uses dash-separated patterns; for
     * example, the Month tab yields the seven-character yyyy-MM form.
     */
    public String getCurrentTimeStr2(){
        switch (currentIndex){
            case DAY:
                return DateUtils.formatTimeByMillisecond(dayTime, "yyyy-MM-dd");
            case MONTH:
                return DateUtils.formatTimeByMillisecond(monthTime, "yyyy-MM");
            case YEAR:
                return DateUtils.formatTimeByMillisecond(yearTime, "yyyy");
        }
        return "";
    }

    /**
     * onSelectTime follows each title click and is expected to lead to onConfirmSelect;
     * onPageChanged follows setListener and every confirmed time.
     */
    public interface OperationListener{
        void onSelectTime();
        void onPageChanged();
    }
}
