/*
 * Lists a car's fuel use per day for the time range passed in. initData reads the Calendar extras
 * "start" and "end" and the extras "carId" and "carCode". It shows the range in the header and
 * requests the daily rows for it. showDays turns each HistoryOil into three text lines in a
 * SimpleAdapter and shows the empty view when there are no rows.
 */
package com.valdanix.gps.oil;

import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.app.GpsConstants;
import com.valdanix.gps.oil.bean.HistoryOil;
import com.valdanix.gps.utils.DateUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆历史油耗：所选时间段内每天的里程与油耗
 */
public class HistoryCarOilDetailActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_gps_m_history_oil;
    }

    @Override
    protected String getToolbarTite() {
        return "历史油耗";
    }

    @Override
    protected void initData() {
        // Both Calendars are required; the range text and the request parameters are built from
        // them.
        Calendar start = (Calendar) getIntent().getSerializableExtra("start");
        Calendar end = (Calendar) getIntent().getSerializableExtra("end");
        ((TextView) findViewById(R.id.carCode)).setText(getIntent().getStringExtra("carCode"));
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtil.format1(start.getTime()) + " 至 " + DateUtil.format1(end.getTime()));
        Map<String, Object> params = new HashMap<>();
        params.put("carId", getIntent().getStringExtra("carId"));
        params.put("startTime", DateUtil.format2(start.getTime()));
        params.put("endTime", DateUtil.format2(end.getTime()));
        HttpUtil.get(GpsConstants.GET_HISTORY_OIL_LIST_URL, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                JSONObject data = jsonObject.optJSONObject("data");
                // The rows arrive as a JSON array inside data.rows and are parsed into a list of
                // HistoryOil.
                List<HistoryOil> days = data == null ? null : JsonUtils.fromJson(data.optString("rows"), new TypeToken<List<HistoryOil>>() {
                });
                // A missing data object or a failed parse gives an empty list, so the empty view
                // appears instead of an error.
                showDays(days == null ? new ArrayList<HistoryOil>() : days);
            }
        });
    }

    private void showDays(List<HistoryOil> days) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (HistoryOil day : days) {
            Map<String, String> row = new HashMap<>();
            row.put("day", day.day);
            // Two decimals each; sumMileage 12.3 and workSumMileage 8 give "里程 12.30km（作业
            // 8.00km）".
            row.put("mileage", String.format("里程 %.2fkm（作业 %.2fkm）", day.sumMileage, day.workSumMileage));
            // averageOilUse is shown as litres per hundred kilometres next to that day's total.
            row.put("oil", String.format("油耗 %.2fL，百公里 %.2fL", day.sumOilUse, day.averageOilUse));
            rows.add(row);
        }
        ((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(mContext, rows, R.layout.item_gps_m_history_oil,
                new String[]{"day", "mileage", "oil"}, new int[]{R.id.time, R.id.distance, R.id.dayOil}));
        // The empty view is shown only when there are no rows, and hidden again when data arrives.
        findViewById(R.id.emptyView).setVisibility(rows.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
