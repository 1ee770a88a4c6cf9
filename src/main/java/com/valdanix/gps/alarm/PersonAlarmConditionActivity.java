/*
 * Builds a query form for alarm records and hands the chosen filter back to the calling screen as
 * an activity result. The filter is a date, an alarm class, an alarm type and an optional staff
 * member. initData binds the views and fills the class and type choices from the enums. It also
 * lists earlier filters stored as PersonWarmCondition rows, and tapping a row loads its values
 * back into the form. The chosen class decides which of two type lists the type dialog offers. On
 * submit the filter is saved to history unless an equal row exists, then returned; the clear
 * button drops the whole history table.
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
import com.valdanix.gps.adapter.PersonAlarmConditionAdapter;
import com.valdanix.gps.base.GpsBasePersonTreeActivity;
import com.valdanix.gps.bean.AlarmTypeEnum1;
import com.valdanix.gps.bean.AlarmTypeEnum2;
import com.valdanix.gps.bean.PersonWarmCondition;
import com.valdanix.gps.bean.StaffTypeEnum;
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

/* 用户报警记录查询 */
public class PersonAlarmConditionActivity extends GpsBasePersonTreeActivity implements View.OnClickListener {

    /**
     * Each label works as a clickable selector; initData binds them and sends every click to
     * onClick.
     */
    TextView tv_time;
    TextView tv_warm_type;
    TextView tv_staff;
    TextView tv_warm_class;
    TextView tv_submit;
    TextView tv_clear;
    ListView listView;

    /**
     * Shows the saved filter history; submit adds rows to it and clear removes them all at once.
     */
    PersonAlarmConditionAdapter mPersonAlarmConditionAdapter;

    /**
     * Chosen staff member; null means no staff filter, so submit sends no staffId and saves empty
     * staff fields.
     */
    Node mPerson;
    /**
     * Selected day, starting as today; this Calendar is the time extra sent back, while the text
     * of tv_time is what gets stored in history.
     */
    private Calendar mStartDate;

    /**
     * Its name decides whether the type dialog shows the first or the second type list.
     */
    SelectValue mWarmClass;//警报类别
    private List<SelectValue> mWarmClasssList;

    /**
     * Backing list for the type dialog, reused on each open: it is cleared and refilled from one
     * of the two type lists.
     */
    List<SelectValue> mSelectValues = new ArrayList<>();
    /**
     * After init this holds the first entry of the second list, because that list is built last.
     */
    SelectValue mAlarmType;

    /**
     * Type choices used when the class name equals the value of StaffTypeEnum.ROAD.
     */
    private List<SelectValue> mAlarmTypeList1;
    /**
     * Type choices used for every other class.
     */
    private List<SelectValue> mAlarmTypeList2;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_person_alarm_condition;
    }

    @Override
    protected String getToolbarTite() {
        return "报警日志";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_warm_type = (TextView) findViewById(R.id.tv_warm_type);
        tv_staff = (TextView) findViewById(R.id.tv_staff);
        tv_warm_class = (TextView) findViewById(R.id.tv_warm_class);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        listView = (ListView) findViewById(R.id.listView);

        tv_time.setOnClickListener(this);
        tv_warm_type.setOnClickListener(this);
        tv_staff.setOnClickListener(this);
        tv_warm_class.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_clear.setOnClickListener(this);

        // Defaults the date to today, so submit passes its null check without the picker ever
        // being opened.
        mStartDate = Calendar.getInstance();
        tv_time.setText(DateUtils.formatTimeByMillisecond(mStartDate.getTimeInMillis(), DateUtils.dateFormatYMD));
        //初始化报警类别
        initClasses();
        //初始化报警类型
        initAlarmType1();
        // This runs after initAlarmType1, so both mAlarmType and the type label end on the first
        // entry of the second list.
        initAlarmType2();

        // If reading the history fails, only the stack trace is printed; the adapter and the row
        // click handler are then not set.
        try {
            // Loads all saved filters to fill the history list.
            List<PersonWarmCondition> mHistoryTraceConditionList = CnBaseApplication.mDbManager.findAll(PersonWarmCondition.class);
            mPersonAlarmConditionAdapter = new PersonAlarmConditionAdapter(this, mHistoryTraceConditionList);
            listView.setAdapter(mPersonAlarmConditionAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Restores every field from the saved row. A row saved without staff has an
                    // empty staffId, so mPerson becomes a Node with empty id and name rather than
                    // null.
                    PersonWarmCondition mHistoryTraceCondition = (PersonWarmCondition) parent.getItemAtPosition(position);
                    mPerson = new Node();
                    mPerson.setId(mHistoryTraceCondition.staffId);
                    mPerson.setName(mHistoryTraceCondition.staffName);
                    tv_staff.setText(mHistoryTraceCondition.staffName);

                    mAlarmType = new SelectValue(mHistoryTraceCondition.warmTypeId, mHistoryTraceCondition.warmType);
                    tv_warm_type.setText(mHistoryTraceCondition.warmType);

                    tv_time.setText(mHistoryTraceCondition.time);
                    mWarmClass = new SelectValue(mHistoryTraceCondition.classId, mHistoryTraceCondition.className);
                    tv_warm_class.setText(mHistoryTraceCondition.className);

                    // The date is parsed back from the stored text with the year-month-day format,
                    // so mStartDate agrees with the restored label.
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
        // An empty id is rejected with a prompt, and the previous staff choice stays in place.
        if (!TextUtils.isEmpty(id)) {
            this.mPerson = node;
            tv_staff.setText(name);
        } else {
            showToast("请选择人员");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time) {
            showStartDialog();
        } else if (v.getId() == R.id.tv_warm_type) {
            // Rebuilt on each open so the dialog follows the current class: a class whose name
            // equals ROAD's value gets list one, and any other class gets list two.
            mSelectValues.clear();
            if (TextUtils.equals(mWarmClass.name, StaffTypeEnum.ROAD.getValue())) {
                mSelectValues.addAll(mAlarmTypeList1);
            } else {
                mSelectValues.addAll(mAlarmTypeList2);
            }
            SelectDialog.show(mContext, mSelectValues, false, new SelectDialog.GetSelectValue() {
                @Override
                public void getValues(SelectValue value, int position) {
                    super.getValues(value, position);
                    mAlarmType = value;
                    tv_warm_type.setText(value.name);
                }
            });

        } else if (v.getId() == R.id.tv_warm_class) {
            SelectDialog.show(mContext, mWarmClasssList, false, new SelectDialog.GetSelectValue() {
                @Override
                public void getValues(SelectValue value, int position) {
                    super.getValues(value, position);
                    mWarmClass = value;
                    tv_warm_class.setText(mWarmClass.name);
                    // Changing the class resets the type to the first entry of the matching list,
                    // so the type shown comes from the new class's list.
                    if (TextUtils.equals(mWarmClass.name, StaffTypeEnum.ROAD.getValue())) {
                        mAlarmType = mAlarmTypeList1.get(0);
                    } else {
                        mAlarmType = mAlarmTypeList2.get(0);
                    }
                    tv_warm_type.setText(mAlarmType.name);
                }
            });

        } else if (v.getId() == R.id.tv_submit) {
            // These checks guard the fields that both the saved row and the result read; each
            // failure shows a prompt and keeps the screen open.
            if (mStartDate == null) {
                showToast("请选择时间");
                return;
            }

            if (mWarmClass == null) {
                showToast("请选择报警类别");
                return;
            }
            if (mAlarmType == null) {
                showToast("请选择报警类型");
                return;
            }

            try {
                // This looks up an identical saved query so the history list gets no duplicates;
                // with no staff chosen, only rows saved without staff match.
                Selector<PersonWarmCondition> mSelector = CnBaseApplication.mDbManager.selector(PersonWarmCondition.class)
                        .where("time", "=", tv_time.getText().toString())
                        .and("warmType", "=", mAlarmType.name)
                        .and("className", "=", mWarmClass.name);
                // A missing staff member is matched as an empty name, which is the same value
                // stored when saving without staff.
                if (mPerson != null) {
                    mSelector.and("staffName", "=", mPerson.getName());
                } else {
                    mSelector.and("staffName", "=", "");
                }
                PersonWarmCondition mExisit = mSelector.findFirst();
                if (mExisit == null) {
                    // The row stores the label text of tv_time rather than mStartDate, and it
                    // keeps ids next to names so a row click can rebuild the selections.
                    PersonWarmCondition mWarmCondition = new PersonWarmCondition(tv_time.getText().toString(),
                            mWarmClass.id,
                            mWarmClass.name,
                            mAlarmType.id,
                            mAlarmType.name,
                            mPerson != null ? mPerson.getId() : "",
                            mPerson != null ? mPerson.getName() : ""
                    );
                    CnBaseApplication.mDbManager.saveOrUpdate(mWarmCondition);
                    this.mPersonAlarmConditionAdapter.add(mWarmCondition);
                    this.mPersonAlarmConditionAdapter.notifyDataSetChanged();
                }
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            // The result carries the names of the class and type rather than their ids. staffId is
            // added only when a staff member is set, and time is the Calendar object itself.
            Intent mIntent = new Intent();
            mIntent.putExtra("staffUserTypeCode", mWarmClass.name);
            mIntent.putExtra("alarmTypeCode", mAlarmType.name);
            if (mPerson != null) {
                mIntent.putExtra("staffId", mPerson.getId());
            }
            mIntent.putExtra("time", mStartDate);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (v.getId() == R.id.tv_staff) {
            // Opens the staff tree from the base class; the pick comes back through
            // onSingleNodeSelect.
            showPersonTree(mPersonDataList);
        } else if (v.getId() == R.id.tv_clear) {
            try {
                // Dropping the table removes all history at once; the adapter is then emptied so
                // the list shows the same.
                CnBaseApplication.mDbManager.dropTable(PersonWarmCondition.class);
                mPersonAlarmConditionAdapter.clear();
                mPersonAlarmConditionAdapter.notifyDataSetChanged();

            } catch (Exception mE) {
                mE.printStackTrace();
            }
        }
    }

    private void showStartDialog() {

        // Date-only picker that opens on the current selection; only the single-date callback is
        // used.
        new DateTimePickerManager.Builder(getSupportFragmentManager())
                .enableTime(false)
                .setSelectCal(mStartDate)
                .setPickerListener(new IDateTimePicker() {
                    @Override
                    public void getSelectCal(Calendar cal) {
                        mStartDate = cal;
                        // Here the label is formatted with DateUtil.format1, while initData
                        // formats it with DateUtils and the YMD pattern.
                        tv_time.setText(DateUtil.format1(mStartDate.getTime()));
                    }

                    @Override
                    public void getSelectCals(Calendar startCal, Calendar endCal) {
                        //no use
                    }
                })
                .build();
    }

    /**
     * Builds the class choices from StaffTypeEnum in declaration order, then selects the first one
     * and shows its label.
     */
    private void initClasses() {
        try {
            mWarmClasssList = new ArrayList<SelectValue>();
            for (StaffTypeEnum mStaffTypeEnum : StaffTypeEnum.values()) {
                mWarmClasssList.add(new SelectValue(mStaffTypeEnum.getKey(), mStaffTypeEnum.getValue()));
            }
            mWarmClass = mWarmClasssList.get(0);
            tv_warm_class.setText(mWarmClasssList.get(0).name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the first type list and selects its first entry; initAlarmType2, which runs next,
     * replaces that selection.
     */
    private void initAlarmType1() {
        try {
            mAlarmTypeList1 = new ArrayList<SelectValue>();
            for (AlarmTypeEnum1 mAlarmTypeEnum : AlarmTypeEnum1.values()) {
                mAlarmTypeList1.add(new SelectValue(mAlarmTypeEnum.getKey(), mAlarmTypeEnum.getValue()));
            }
            mAlarmType = mAlarmTypeList1.get(0);
            tv_warm_type.setText(mAlarmTypeList1.get(0).name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the second type list and selects its first entry; a failure is only printed, and the
     * list may then be left incomplete.
     */
    private void initAlarmType2() {
        try {
            mAlarmTypeList2 = new ArrayList<SelectValue>();
            for (AlarmTypeEnum2 mAlarmTypeEnum : AlarmTypeEnum2.values()) {
                mAlarmTypeList2.add(new SelectValue(mAlarmTypeEnum.getKey(), mAlarmTypeEnum.getValue()));
            }
            mAlarmType = mAlarmTypeList2.get(0);
            tv_warm_type.setText(mAlarmTypeList2.get(0).name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
