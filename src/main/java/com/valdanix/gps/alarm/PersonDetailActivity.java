/*
 * Shows one alarm record passed in through the intent: staff name, department, phone, start and
 * end time, and alarm type. Callers start it with the static startActivity, which stores the
 * record under the extra_data key. initData binds the views first and then reads that extra. The
 * screen closes at once when the intent or the record is missing.
 */
package com.valdanix.gps.alarm;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valdanix.base.activity.BaseActivity;
import com.valdanix.gps.R;
import com.valdanix.gps.bean.PersonAlarm;

public class PersonDetailActivity extends BaseActivity {
    /**
     * initIntent reads the record back with getSerializableExtra under the same key, so the two
     * must stay in agreement.
     */
    public static void startActivity(Context context, PersonAlarm personAlarm) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("extra_data", personAlarm);
        context.startActivity(intent);
    }

    private TextView staffName;
    private TextView deptName;
    private TextView startTime;
    private TextView endTime;
    private TextView alarmType;
    private TextView staffPhone;

    private PersonAlarm mPersonAlarm;

    @Override
    protected void initData() {
        // Views must be bound first, because initIntent may call showDetail, which writes into
        // them.
        initViews();
        initIntent();
    }

    private void initViews() {
        staffName = (TextView) findViewById(R.id.staffName);
        deptName = (TextView) findViewById(R.id.deptName);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        alarmType = (TextView) findViewById(R.id.alarmType);
        staffPhone = (TextView) findViewById(R.id.staffPhone);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mPersonAlarm = (PersonAlarm) intent.getSerializableExtra("extra_data");
            if (mPersonAlarm != null) {
                showDetail();
                return;
            }
        }
        // Reached when there is no intent or no record; the screen closes instead of showing empty
        // fields.
        finish();
    }

    private void showDetail() {
        setTextViewValue(staffName, mPersonAlarm.getStaffName());
        setTextViewValue(deptName, mPersonAlarm.getDeptName());
        setTextViewValue(staffPhone, mPersonAlarm.getStaffPhone());
        // The two times are read straight from public fields, while the other values come through
        // getters.
        setTextViewValue(startTime, mPersonAlarm.startTime);
        setTextViewValue(endTime, mPersonAlarm.endTime);
        setTextViewValue(alarmType, mPersonAlarm.getAlarmTypeName());
    }

    private void setTextViewValue(TextView tv, String content) {
        tv.setText(content);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_person_detail;
    }

    @Override
    protected String getToolbarTite() {
        return "报警详情";
    }
}
