/*
 * Lets the user pick a date and a car, saves each submitted pair as a HistoryTraceCondition row
 * through CnBaseApplication.mDbManager, and opens HistoryTraceActivity with carId, carCode and the
 * chosen Calendar. initData reads the intent extras and loads every saved row into the list, and
 * tapping a row restores its car and date. mStartDate and mCar are shared by all handlers, and
 * both must be non-null before submit goes on. initSmartTimeSelect recolours the two quick-pick
 * prompts after each date change, and the clear button drops the whole table.
 */
package com.valdanix.gps.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.gps.R;
import com.valdanix.gps.adapter.HistoryTraceConditionAdapter;
import com.valdanix.gps.base.BaseCarTreeActivity;
import com.valdanix.gps.bean.HistoryTraceCondition;
import com.valdanix.gps.utils.DateUtil;
import com.valdanix.widget.date.DateTimePickerManager;
import com.valdanix.widget.date.IDateTimePicker;
import com.valdanix.widget.tree.node.Node;

import java.util.Calendar;
import java.util.List;

public class HistoryTraceConditionActivity extends BaseCarTreeActivity implements View.OnClickListener {

    TextView tv_time;
    TextView tv_car_code;
    TextView tv_submit;
    TextView tv_clear;
    ListView listView;

    private TextView tv_tomorrow_prompt;

    HistoryTraceConditionAdapter mHistoryTraceConditionAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_history_trace_condition;
    }

    @Override
    protected String getToolbarTite() {
        return "历史轨迹";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Selected day. It stays null until set from the extras, a saved row, a quick-pick prompt or
     * the picker, and submit refuses to continue while it is null.
     */
    private Calendar mStartDate;

    @Override
    protected void initData() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_code = (TextView) findViewById(R.id.tv_car_code);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        listView = (ListView) findViewById(R.id.listView);
        tv_tomorrow_prompt = (TextView) findViewById(R.id.tv_tomorrow_prompt);
        tv_today_prompt = (TextView) findViewById(R.id.tv_today_prompt);

        tv_time.setOnClickListener(this);
        tv_car_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_tomorrow_prompt.setOnClickListener(this);
        tv_today_prompt.setOnClickListener(this);

        // A caller that passes a non-empty carId must also pass a Calendar under time, because its
        // getTimeInMillis is read unconditionally inside the branch. Without carId the screen
        // starts with no car and no date.
        String carId = getIntent().getStringExtra("carId");
        String carCode = getIntent().getStringExtra("carCode");
        Calendar mStartTime = (Calendar) getIntent().getSerializableExtra("time");
        if (!TextUtils.isEmpty(carId)) {
            mCar = new Node();
            mCar.setId(carId);
            mCar.setName(carCode);
            mStartDate = mStartTime;
            tv_time.setText(DateUtils.formatTimeByMillisecond(mStartDate.getTimeInMillis(), DateUtils.dateFormatYMD));
            tv_car_code.setText(carCode);
        }

        try {
            List<HistoryTraceCondition> mHistoryTraceConditionList = null;
            // Any exception while loading or binding the saved rows is only printed, and the rest
            // of initData still runs.
            mHistoryTraceConditionList = CnBaseApplication.mDbManager.findAll(HistoryTraceCondition.class);

            mHistoryTraceConditionAdapter = new HistoryTraceConditionAdapter(this, mHistoryTraceConditionList);
            listView.setAdapter(mHistoryTraceConditionAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    HistoryTraceCondition mHistoryTraceCondition = (HistoryTraceCondition) parent.getItemAtPosition(position);

                    mCar = new Node();
                    mCar.setId(mHistoryTraceCondition.carId);
                    mCar.setName(mHistoryTraceCondition.carCode);
                    // The stored time text is shown as it is and parsed with dateFormatYMD to
                    // rebuild mStartDate, so the row's text must match that format.
                    tv_time.setText(mHistoryTraceCondition.time);
                    tv_car_code.setText(mHistoryTraceCondition.carCode);
                    mStartDate = Calendar.getInstance();
                    mStartDate.setTime(DateUtils.getDateByFormat(mHistoryTraceCondition.time, DateUtils.dateFormatYMD));
                }
            });
        } catch (Exception mE) {
            mE.printStackTrace();
        }

        // Runs last so the prompt colours reflect any date taken from the intent.
        initSmartTimeSelect();
    }

    private TextView tv_today_prompt;

    /**
     * Resets both prompts to the neutral colour, then compares mStartDate, formatted with
     * dateFormatYMD, against today and against the moment 86,400,000 ms (24 × 60 × 60 × 1000)
     * before now. At most one prompt gets the theme colour, and neither does when mStartDate is
     * null or matches neither day.
     */
    private void initSmartTimeSelect() {
        tv_tomorrow_prompt.setTextColor(getResources().getColor(R.color.text_color_333));
        tv_today_prompt.setTextColor(getResources().getColor(R.color.text_color_333));
        if (null != mStartDate) {
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(DateUtils.getCurrTimeMillis() - 24 * 60 * 60 * 1000);
            if (DateUtils.formatTimeByMillisecond(mStartDate.getTimeInMillis(), DateUtils.dateFormatYMD).equals(DateUtils.getCurrentDateByFormat(DateUtils.dateFormatYMD))) {
                tv_today_prompt.setTextColor(getResources().getColor(R.color.theme_color));
            } else if (DateUtils.formatTimeByMillisecond(mStartDate.getTimeInMillis(), DateUtils.dateFormatYMD).equals(DateUtils.formatTimeByMillisecond(current.getTimeInMillis(), DateUtils.dateFormatYMD))) {
                tv_tomorrow_prompt.setTextColor(getResources().getColor(R.color.theme_color));
            }
        }
    }


    /**
     * Called with the node picked from the car tree. An empty id keeps the previous mCar and shows
     * a toast instead.
     */
    @Override
    public void onSingleNodeSelect(Node node, String id, String name) {
        if (!TextUtils.isEmpty(id)) {
            mCar = node;
            tv_car_code.setText(name);
        } else {
            showToast("请选择车辆");
        }
    }

    Node mCar;

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_time) {
            showStartDialog();
        } else if (v.getId() == R.id.tv_submit) {
            // Both the date and the car must be set. Each missing value shows its own toast and
            // stops here.
            if (null == mStartDate) {
                showToast("请选择时间");
            } else if (null == mCar) {
                showToast("请选择车辆");
            } else {
                try {
                    // Duplicates are detected on the shown time text plus the car name, not the
                    // car id. Only a new pair is saved and appended to the adapter, and a database
                    // exception is printed without blocking the navigation below.
                    HistoryTraceCondition mExisit = CnBaseApplication.mDbManager.selector(HistoryTraceCondition.class).where("time", "=", tv_time.getText().toString()).and("carCode", "=", mCar.getName()).findFirst();
                    if (null == mExisit) {
                        HistoryTraceCondition mHistoryTraceCondition = new HistoryTraceCondition(tv_time.getText().toString(), mCar.getName(), mCar.getId());
                        CnBaseApplication.mDbManager.saveOrUpdate(mHistoryTraceCondition);
                        mHistoryTraceConditionAdapter.add(mHistoryTraceCondition);
                        mHistoryTraceConditionAdapter.notifyDataSetChanged();
                    }

                } catch (Exception mE) {
                    mE.printStackTrace();
                }

                // Navigation happens whether or not the save succeeded. The Calendar itself goes
                // in as a Serializable extra, matching how initData reads time.
                Intent mIntent = new Intent(mContext, HistoryTraceActivity.class);
                mIntent.putExtra("carId", mCar.getId());
                mIntent.putExtra("carCode", mCar.getName());
                mIntent.putExtra("time", mStartDate);
                startActivity(mIntent);
            }

        } else if (v.getId() == R.id.tv_car_code) {
            // mOrgDataList comes from BaseCarTreeActivity, and the tree cannot be shown while it
            // is null.
            if (mOrgDataList == null) {
                showToast("暂无车辆");
            } else {
                showCarTree(mOrgDataList);
            }
        } else if (v.getId() == R.id.tv_clear) {
            try {
                // Dropping the table removes every saved condition at once. The adapter is cleared
                // separately so the list matches the database.
                CnBaseApplication.mDbManager.dropTable(HistoryTraceCondition.class);
                mHistoryTraceConditionAdapter.clear();
                mHistoryTraceConditionAdapter.notifyDataSetChanged();
            } catch (Exception mE) {
                mE.printStackTrace();
            }

        } else if (v.getId() == R.id.tv_tomorrow_prompt) {
            // tv_tomorrow_prompt sets mStartDate to the current moment minus one calendar day,
            // which is the day initSmartTimeSelect checks for that prompt.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            mStartDate = calendar;
            initSmartTimeSelect();
            tv_time.setText(DateUtils.formatTimeByMillisecond(mStartDate.getTimeInMillis(), DateUtils.dateFormatYMD));
        } else if (v.getId() == R.id.tv_today_prompt) {
            mStartDate = Calendar.getInstance();
            initSmartTimeSelect();
            tv_time.setText(DateUtils.formatTimeByMillisecond(mStartDate.getTimeInMillis(), DateUtils.dateFormatYMD));

        }

    }

    /**
     * Opens a date-only picker preset to mStartDate. The chosen Calendar replaces mStartDate and
     * is shown through DateUtil.format1, and that shown text is what submit stores as the row's
     * time.
     */
    private void showStartDialog() {
        new DateTimePickerManager.Builder(getSupportFragmentManager())
                .enableTime(false).setSelectCal(mStartDate)
                .setPickerListener(new IDateTimePicker() {
                    @Override
                    public void getSelectCal(Calendar cal) {
                        mStartDate = cal;
                        tv_time.setText(DateUtil.format1(mStartDate.getTime()));
                        initSmartTimeSelect();
                    }

                    @Override
                    public void getSelectCals(Calendar calstart, Calendar calend) {

                    }
                }).build();
    }


}
