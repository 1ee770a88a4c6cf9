/*
 * Lets the user choose a person and a time window, checks them, remembers each new combination in
 * a local database table and opens the trace screen with the chosen values. initData wires the
 * views, takes an optional preset person from the launching intent, fills default times for today
 * and loads the saved combinations into a list; tapping a saved row restores its person and times.
 * The Calendar fields and the person node are shared by the pickers, the list click handler, the
 * tree callback and the submit checks. The text views hold the formatted strings that are actually
 * stored and passed on.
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
import com.valdanix.gps.adapter.PersonHistoryTraceConditionAdapter;
import com.valdanix.gps.base.GpsBasePersonTreeActivity;
import com.valdanix.gps.bean.PersonHistoryTraceCondition;
import com.valdanix.gps.utils.DateUtil;
import com.valdanix.widget.date.DateTimePickerManager;
import com.valdanix.widget.date.IDateTimePicker;
import com.valdanix.widget.tree.node.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 人员历史轨迹
 */
public class PersonHistoryTraceConditionActivity extends GpsBasePersonTreeActivity implements View.OnClickListener {
    TextView tv_start_time;
    TextView tv_end_time;
    TextView tv_person;
    TextView tv_submit;
    TextView tv_clear;
    ListView listView;
    /**
     * Null until a person is chosen from the intent extras, a saved row or the person tree; submit
     * refuses to proceed while it is null.
     */
    com.valdanix.widget.tree.node.Node person;
    private Calendar mEndDate;
    private Calendar mStartDate;
    PersonHistoryTraceConditionAdapter mPersonHistoryTraceConditionAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_person_history_trace_condition;
    }

    @Override
    protected String getToolbarTite() {
        return "历史轨迹";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        listView = (ListView) findViewById(R.id.listView);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_person.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        // Both extras are optional: when staffId is absent or empty, person stays null and the
        // user must pick someone before submitting.
        String staffId = getIntent().getStringExtra("staffId");
        String staffName = getIntent().getStringExtra("staffName");
        if (!TextUtils.isEmpty(staffId)) {
            person = new Node();
            person.setId(staffId);
            person.setName(staffName);
            tv_person.setText(staffName);
        }
        // Runs before the list is loaded so both Calendars are non-null from the start, even if
        // the database read below throws.
        initTime();
        try {
            // Loads every saved condition; any failure in this block only prints the stack trace.
            List<PersonHistoryTraceCondition> mPersonHistoryTraceConditionList = CnBaseApplication.mDbManager.findAll(PersonHistoryTraceCondition.class);
            mPersonHistoryTraceConditionAdapter = new PersonHistoryTraceConditionAdapter(this, mPersonHistoryTraceConditionList);
            listView.setAdapter(mPersonHistoryTraceConditionAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A saved row restores all three criteria. The stored strings are parsed with
                    // DateUtils.dateFormatYMDHMS into fresh Calendars, so the submit checks
                    // compare the restored times rather than earlier picks.
                    PersonHistoryTraceCondition mPersonHistoryTraceCondition = (PersonHistoryTraceCondition) parent.getItemAtPosition(position);
                    person = new Node();
                    person.setId(mPersonHistoryTraceCondition.staffId);
                    person.setName(mPersonHistoryTraceCondition.staffName);
                    tv_person.setText(mPersonHistoryTraceCondition.staffName);
                    tv_start_time.setText(mPersonHistoryTraceCondition.startTime);
                    tv_end_time.setText(mPersonHistoryTraceCondition.endTime);
                    mStartDate = Calendar.getInstance();
                    mStartDate.setTime(DateUtils.getDateByFormat(mPersonHistoryTraceCondition.startTime, DateUtils.dateFormatYMDHMS));
                    mEndDate = Calendar.getInstance();
                    mEndDate.setTime(DateUtils.getDateByFormat(mPersonHistoryTraceCondition.endTime, DateUtils.dateFormatYMDHMS));

                }
            });

        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }


    /**
     * Callback from the person tree; an empty id rejects the choice and keeps whatever person was
     * selected before.
     */
    @Override
    public void onSingleNodeSelect(com.valdanix.widget.tree.node.Node node, String id, String name) {
        if (!TextUtils.isEmpty(id)) {
            person = node;
            tv_person.setText(name);
        } else {
            showToast("请选择人员");
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_time) {//开始时间
            showStartDialog(1);
        } else if (v.getId() == R.id.tv_end_time) {//结束时间
            showStartDialog(2);
        } else if (v.getId() == R.id.tv_submit) {//查询
            // Checks run in a fixed order: both times set, end strictly after start, same calendar
            // day, then a person. For example, a start of 23:00 and an end of 01:00 the next day
            // is rejected. The gap is only two hours, but isSameDay compares calendar days, not
            // elapsed time.
            if (mStartDate == null) {
                showToast("请选择开始时间");
            } else if (mEndDate == null) {
                showToast("请选择结束时间");
            } else if (mEndDate.before(mStartDate) || mEndDate.equals(mStartDate)) {
                showToast("结束时间要大于开始时间");
            } else if (!isSameDay(mStartDate.getTime(), mEndDate.getTime())) {
                showToast("开始时间和结束时间必须在24小时以内");
            } else if (person == null) {
                showToast("请选择人员");
            } else {
                try {
                    // Duplicates are matched on the start text, the end text and the staff name
                    // rather than the id, so a repeated query adds no new row. The trace screen
                    // opens either way.
                    PersonHistoryTraceCondition mExisit = CnBaseApplication.mDbManager.selector(PersonHistoryTraceCondition.class)
                            .where("startTime", "=", tv_start_time.getText().toString())
                            .and("endTime", "=", tv_end_time.getText().toString())
                            .and("staffName", "=", person.getName()).findFirst();
                    if (mExisit == null) {
                        PersonHistoryTraceCondition mPersonHistoryTraceCondition = new PersonHistoryTraceCondition(tv_start_time.getText().toString(),
                                tv_end_time.getText().toString(), person != null ? person.getId() : "", person != null ? person.getName() : "");
                        CnBaseApplication.mDbManager.saveOrUpdate(mPersonHistoryTraceCondition);
                        mPersonHistoryTraceConditionAdapter.add(mPersonHistoryTraceCondition);
                        mPersonHistoryTraceConditionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
                // Reached even when the lookup or save above threw, because that catch only prints
                // the exception.
                Intent mIntent = new Intent(mContext, PersonHistoryTraceActivity.class);
                mIntent.putExtra("personId", person.getId());
                mIntent.putExtra("personName", person.getName());
                mIntent.putExtra("start", tv_start_time.getText().toString());
                mIntent.putExtra("end", tv_end_time.getText().toString());
                startActivity(mIntent);
            }
        } else if (v.getId() == R.id.tv_person) {//人员
            // mPersonDataList comes from the base class; while it is null, only a toast is shown
            // and no tree opens.
            if (mPersonDataList == null) {
                showToast("暂无人员");
            }else {
                showPersonTree(mPersonDataList);
            }

        } else if (v.getId() == R.id.tv_clear) {//清除
            try {
                // Drops the whole table rather than deleting rows, then empties the adapter so the
                // list matches.
                CnBaseApplication.mDbManager.dropTable(PersonHistoryTraceCondition.class);
                mPersonHistoryTraceConditionAdapter.clear();
                mPersonHistoryTraceConditionAdapter.notifyDataSetChanged();
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        }
    }

    // Both dates fall on the same calendar day
    private boolean isSameDay(Date date1, Date date2) {
        // The Date getters read the fields in the default time zone; all three must match, so a
        // time just before midnight and one just after count as different days.
        return date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth()
                && date1.getDate() == date2.getDate();
    }


    /**
     * The default window is today from 00:00:00 to 23:59:59, which already passes the ordering and
     * same-day checks, so an immediate submit needs only a person.
     */
    void initTime() {
        mStartDate = Calendar.getInstance();
        mStartDate.set(Calendar.HOUR_OF_DAY, 0);
        mStartDate.set(Calendar.MINUTE, 0);
        mStartDate.set(Calendar.SECOND, 0);
        tv_start_time.setText(DateUtil.format2(mStartDate.getTime()));
        mEndDate = Calendar.getInstance();
        mEndDate.set(Calendar.HOUR_OF_DAY, 23);
        mEndDate.set(Calendar.MINUTE, 59);
        mEndDate.set(Calendar.SECOND, 59);
        tv_end_time.setText(DateUtil.format2(mEndDate.getTime()));
    }


    /**
     * A type of 1 edits the start time and any other value edits the end; the picker opens on the
     * current Calendar for that side.
     */
    private void showStartDialog(final int type) {
        final Calendar calendar = type == 1 ? mStartDate : mEndDate;
        new DateTimePickerManager.Builder(getSupportFragmentManager())
                .enableTime(true).setSelectCal(calendar)
                .setPickerListener(new IDateTimePicker() {
                    @Override
                    public void getSelectCal(final Calendar cal) {
                        // Seconds are forced to 0 on the start and 59 on the end. Picking the same
                        // minute for both therefore still passes the strictly-after check, for
                        // example 08:00:00 to 08:00:59.
                        if (type == 1) {
                            mStartDate = cal;
                            mStartDate.set(Calendar.SECOND, 0);
                            tv_start_time.setText(DateUtil.format2(mStartDate.getTime()));
                        } else {
                            mEndDate = cal;
                            mEndDate.set(Calendar.SECOND, 59);
                            tv_end_time.setText(DateUtil.format2(mEndDate.getTime()));

                        }
                    }

                    @Override
                    public void getSelectCals(Calendar first, Calendar last) {

                    }
                })
                .build();

    }

}
