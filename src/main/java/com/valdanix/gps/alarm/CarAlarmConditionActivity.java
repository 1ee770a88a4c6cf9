/*
 * Lets the user choose a date, an alarm type, a handle status and optionally a car, then returns
 * them to the caller as result extras and finishes. Alarm types come from the local database, and
 * the handle statuses are fixed. The car comes from the inherited car tree through
 * onSingleNodeSelect. Each submitted combination is also saved to a WarmCondition history table
 * shown as a list, and tapping a history row restores every field from it. The clear button drops
 * that table.
 */
package com.valdanix.gps.alarm;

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
import com.valdanix.gps.adapter.CarAlarmConditionAdapter;
import com.valdanix.gps.base.BaseCarTreeActivity;
import com.valdanix.gps.bean.GpsAlarmType;
import com.valdanix.gps.bean.WarmCondition;
import com.valdanix.gps.utils.DateUtil;
import com.valdanix.widget.date.DateTimePickerManager;
import com.valdanix.widget.date.IDateTimePicker;
import com.valdanix.widget.dialog.entity.SelectValue;
import com.valdanix.widget.dialog.selectdialog.SelectDialog;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.db.Selector;

//车辆报警筛选
public class CarAlarmConditionActivity extends BaseCarTreeActivity implements View.OnClickListener {
    TextView tv_car_code;
    TextView tv_time;
    TextView tv_warm_type;
    TextView tv_deal_state;
    TextView tv_submit;
    TextView tv_clear;


    ListView listView;
    /**
     * The chosen query day, returned as the time extra. History rows, by contrast, are stored and
     * matched by the text in tv_time.
     */
    private Calendar mStartDate;

    /**
     * Options for the two select dialogs. Each selection's id is what is sent back; its name is
     * what is shown and stored.
     */
    private List<SelectValue> mAlarmTypeList;
    SelectValue mAlarmType;
    /**
     * Set either from the car tree or from a history row. Null means no car filter.
     */
    Node mCar;
    private List<SelectValue> mHandleStatusList;
    SelectValue mHandleStatus;
    CarAlarmConditionAdapter mCarAlarmConditionAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_car_alarm_condition;
    }

    @Override
    protected String getToolbarTite() {
        return "车辆报警";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_warm_type = (TextView) findViewById(R.id.tv_warm_type);
        tv_car_code = (TextView) findViewById(R.id.tv_car_code);
        tv_deal_state = (TextView) findViewById(R.id.tv_deal_state);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_clear = (TextView) findViewById(R.id.tv_clear);
        listView = (ListView) findViewById(R.id.listView);

        tv_time.setOnClickListener(this);
        tv_warm_type.setOnClickListener(this);
        tv_car_code.setOnClickListener(this);
        tv_deal_state.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        /*初始化*/
        mStartDate = Calendar.getInstance();
        // Defaults the date to today, so mStartDate is never null once initData has run.
        tv_time.setText(DateUtils.formatTimeByMillisecond(mStartDate.getTimeInMillis(), DateUtils.dateFormatYMD));

        // Both init methods write into the TextViews, so they must run after the findViewById
        // calls above.
        initAlarmType();
        initHandleStatus();
        //初始化历史筛选条件列表
        try {
            // History rows come from the WarmCondition table. If reading fails, the exception is
            // only printed and the history list is not set up.
            List<WarmCondition> mHistoryTraceConditionList = CnBaseApplication.mDbManager.findAll(WarmCondition.class);
            mCarAlarmConditionAdapter = new CarAlarmConditionAdapter(this, mHistoryTraceConditionList);
            listView.setAdapter(mCarAlarmConditionAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting a history row restores every filter field, both the stored ids and
                    // the display names. It also parses the stored date text back into mStartDate,
                    // so the returned time matches the row.
                    WarmCondition mHistoryTraceCondition = (WarmCondition) parent.getItemAtPosition(position);
                    mCar = new Node();
                    mCar.setId(mHistoryTraceCondition.carId);
                    mCar.setName(mHistoryTraceCondition.carCode);
                    tv_car_code.setText(mHistoryTraceCondition.carCode);

                    mAlarmType = new SelectValue(mHistoryTraceCondition.warmTypeId, mHistoryTraceCondition.warmType);
                    tv_warm_type.setText(mHistoryTraceCondition.warmType);

                    tv_time.setText(mHistoryTraceCondition.time);

                    mHandleStatus = new SelectValue(mHistoryTraceCondition.dealStateId, mHistoryTraceCondition.dealState);
                    tv_deal_state.setText(mHistoryTraceCondition.dealState);

                    mStartDate = Calendar.getInstance();
                    mStartDate.setTime(DateUtils.getDateByFormat(mHistoryTraceCondition.time, DateUtils.dateFormatYMD));
                }
            });
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }


    @Override
    public void onSingleNodeSelect(Node node, String id, String name) {
        // A node without an id is not accepted as a car, and the previous selection is kept.
        if (!TextUtils.isEmpty(id)) {
            mCar = node;
            tv_car_code.setText(name);
        } else {
            showToast("请选择车辆");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time) {
            showStartDialog();
        } else if (v.getId() == R.id.tv_warm_type) {
            SelectDialog.show(mContext, mAlarmTypeList, false, new SelectDialog.GetSelectValue() {
                @Override
                public void getValues(SelectValue mSelectValue, int position) {
                    super.getValues(mSelectValue, position);
                    mAlarmType = mSelectValue;
                    tv_warm_type.setText(mSelectValue.name);

                }
            });
        } else if (v.getId() == R.id.tv_deal_state) {
            SelectDialog.show(mContext, mHandleStatusList, false, new SelectDialog.GetSelectValue() {
                @Override
                public void getValues(SelectValue mSelectValue, int position) {
                    super.getValues(mSelectValue, position);
                    mHandleStatus = mSelectValue;
                    tv_deal_state.setText(mSelectValue.name);
                }
            });
        } else if (v.getId() == R.id.tv_submit) {
            // mStartDate is set in initData, so the checks that can actually stop submission are
            // the alarm type one (null when no alarm types are stored) and the handle status one.
            if (mStartDate == null) {
                showToast("请选择时间");
                return;
            }
            if (mAlarmType == null) {
                showToast("请选择报警类型");
                return;
            }
            if (mHandleStatus == null) {
                showToast("请选择处理状态");
                return;
            }
            //更新到缓存列表
            try {
                // A condition is saved only if no row has the same date text, alarm type name and
                // handle status name. The car name is also matched, and is empty when no car is
                // chosen.
                Selector<WarmCondition> mSelector = CnBaseApplication.mDbManager.selector(WarmCondition.class)
                        .where("time", "=", tv_time.getText().toString())
                        .and("warmType", "=", mAlarmType.name)
                        .and("dealState", "=", mHandleStatus.name);
                if (mCar != null) {
                    mSelector.and("carCode", "=", mCar.getName());
                } else {
                    mSelector.and("carCode", "=", "");
                }
                WarmCondition mExisit = mSelector.findFirst();
                if (mExisit == null) {
                    // Without a car, the row stores an empty car name and id next to the date text
                    // and the ids and names of the other two choices.
                    WarmCondition mWarmCondition = new WarmCondition(tv_time.getText().toString(),
                            mAlarmType.id, mAlarmType.name,
                            mHandleStatus.id, mHandleStatus.name,
                            mCar != null ? mCar.getName() : "",
                            mCar != null ? mCar.getId() : ""
                    );
                    CnBaseApplication.mDbManager.saveOrUpdate(mWarmCondition);
                    mCarAlarmConditionAdapter.add(mWarmCondition);
                    //刷新列表
                    mCarAlarmConditionAdapter.notifyDataSetChanged();
                }

            } catch (Exception mE) {
                // A database failure only skips the history update; the filter is still returned
                // below.
                mE.printStackTrace();
            }
            //返回筛选条件
            Intent mIntent = new Intent();
            // The handle status id ("", "1" or "2") and the alarm type id go back under the keys
            // CarAlarmActivity reads. carCode is the text shown in tv_car_code, and time is the
            // Calendar itself, which the caller turns into a whole-day range.
            mIntent.putExtra("beenDo", mHandleStatus.id);
            mIntent.putExtra("alarmStrategyName", mAlarmType.id);
            mIntent.putExtra("carCode", tv_car_code.getText().toString());
            mIntent.putExtra("time", mStartDate);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (v.getId() == R.id.tv_car_code) {
            showCarTree(mOrgDataList);
        } else if (v.getId() == R.id.tv_clear) {
            try {
                // Clearing drops the whole WarmCondition table, then empties the adapter so the
                // visible list matches.
                CnBaseApplication.mDbManager.dropTable(WarmCondition.class);
                mCarAlarmConditionAdapter.clear();
                mCarAlarmConditionAdapter.notifyDataSetChanged();
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        }
    }

    private void showStartDialog() {
        // A date-only picker seeded with the current selection. The range callback is left empty
        // because only a single date is picked.
        new DateTimePickerManager.Builder(getSupportFragmentManager())
                .enableTime(false)
                .setSelectCal(mStartDate)
                .setPickerListener(new IDateTimePicker() {
                    @Override
                    public void getSelectCal(Calendar cal) {
                        mStartDate = cal;
                        tv_time.setText(DateUtil.format1(mStartDate.getTime()));
                    }

                    @Override
                    public void getSelectCals(Calendar first, Calendar last) {

                    }
                })
                .build();
    }

    private void initHandleStatus() {
        mHandleStatusList = new ArrayList<>();
        // These ids match what CarAlarmActivity expects: "" sends no beenDo, "1" means unhandled
        // and "2" means handled. The "all" entry is selected by default, so submit never stops on
        // this field.
        SelectValue item = new SelectValue("", "全部处理状态");
        mHandleStatusList.add(item);

        SelectValue item1 = new SelectValue("1", "未处理");
        mHandleStatusList.add(item1);

        SelectValue item2 = new SelectValue("2", "已处理");
        mHandleStatusList.add(item2);

        mHandleStatus = mHandleStatusList.get(0);
        tv_deal_state.setText(mHandleStatus.name);
    }

    private void initAlarmType() {
        try {
            mAlarmTypeList = new ArrayList<>();
            // The "all" entry and the default selection are added only when at least one alarm
            // type is stored. Otherwise the list stays empty and mAlarmType stays null until a
            // history row is picked, and submit asks for an alarm type.
            List<GpsAlarmType> mGpsAlarmTypes = mDbUtils.findAll(GpsAlarmType.class);
            if (mGpsAlarmTypes != null && mGpsAlarmTypes.size() > 0) {
                mAlarmTypeList.add(new SelectValue("", "全部报警类型"));
                mAlarmType = mAlarmTypeList.get(0);
                tv_warm_type.setText(mAlarmType.name);
                for (GpsAlarmType mGpsAlarmType : mGpsAlarmTypes) {
                    mAlarmTypeList.add(new SelectValue(mGpsAlarmType.getCode(), mGpsAlarmType.getName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
