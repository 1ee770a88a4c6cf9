/*
 * Shows one vehicle alarm passed in through the Intent and lets the user process it while it is
 * still open. initData fills the fields from the CarAlarm. It hides the processing panel once the
 * alarm is processed and wires the submit button to handle(). handle() posts the alarm id, the
 * comment and the current user id. On success it shows a toast, posts CarAlarmHandleResult with
 * that id for other screens, and closes the page.
 */
package com.valdanix.gps.alarm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdanix.base.activity.BaseActivity;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.app.GpsConstants;
import com.valdanix.gps.bean.CarAlarm;
import com.valdanix.gps.eventbus.CarAlarmHandleResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆报警详情：未处理的报警可填写处理意见后处理，处理后通知列表（CarAlarmHandleResult）
 */
public class CarAlarmDetailActivity extends BaseActivity {

    private CarAlarm mCarAlarm;

    /**
     * Stores the alarm under "extra_data", the same key that initData reads, so the two must stay
     * in step.
     */
    public static void startActivity(Context context, CarAlarm carAlarm) {
        context.startActivity(new Intent(context, CarAlarmDetailActivity.class).putExtra("extra_data", carAlarm));
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_gps_m_car_alarm_detail;
    }

    @Override
    protected String getToolbarTite() {
        return "报警详情";
    }

    @Override
    protected void initData() {
        // The extra is read back with getSerializableExtra, so the CarAlarm passed in must be
        // Serializable.
        mCarAlarm = (CarAlarm) getIntent().getSerializableExtra("extra_data");
        ((TextView) findViewById(R.id.carCode)).setText(mCarAlarm.getCarNo());
        ((TextView) findViewById(R.id.alarmType)).setText(mCarAlarm.getAlarmTypeName());
        ((TextView) findViewById(R.id.alarmLevel)).setText(mCarAlarm.getAlarmLevelName());
        ((TextView) findViewById(R.id.startTime)).setText(mCarAlarm.getAlarmBeginTime());
        ((TextView) findViewById(R.id.endTime)).setText(mCarAlarm.getAlarmEndTime());
        ((TextView) findViewById(R.id.speed)).setText(mCarAlarm.getPositionSpeed() + "km/h");
        ((TextView) findViewById(R.id.tv_address)).setText(mCarAlarm.getAlarmAddress());
        ((TextView) findViewById(R.id.tv_state)).setText(mCarAlarm.isBeenDo() ? "已处理" : "未处理");
        // The comment box and submit button only appear for unprocessed alarms; processed ones are
        // read-only.
        findViewById(R.id.ll_handle).setVisibility(mCarAlarm.isBeenDo() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is read when the button is clicked, and an empty comment is sent as
                // it is.
                handle(((EditText) findViewById(R.id.et_comment)).getText().toString());
            }
        });
    }

    private void handle(String memo) {
        Map<String, Object> params = new HashMap<>();
        // The server finds the alarm by this id; the same id is later carried by the success
        // event.
        params.put("id", mCarAlarm.getId());
        params.put("memo", memo);
        params.put("userId", SharePreferUtil.getUserId(mContext));
        HttpUtil.post(GpsConstants.PROCESS_CAR_ALARM, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The parent callback runs first, before the toast, the event and finish().
                super.onSuccess(jsonObject);
                showToast("处理成功");
                // Posting the id before finish() lets a list that is listening update or remove
                // that alarm.
                EventBus.getDefault().post(new CarAlarmHandleResult(mCarAlarm.getId()));
                finish();
            }
        });
    }
}
