/*
 * Shows a car's current fuel figures from the CarOil extra and draws today's fuel-level curve
 * below them. initData fills the text fields, then calls loadOilLine. loadOilLine requests
 * readings from local midnight until now. When the reply arrives it builds chart points, adds a
 * data set only when there are points, and always calls show() on the chart.
 */
package com.valdanix.gps.oil;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.chart.builder.LineDataSetBuilder;
import com.valdanix.chart.manager.LineChartManager;
import com.valdanix.chart.utils.ChartEntryUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.app.GpsConstants;
import com.valdanix.gps.oil.bean.CarOil;
import com.valdanix.gps.oil.bean.RealTimeOilChart;
import com.valdanix.gps.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆实时油耗详情：当前油量、油位、油耗、里程、加油量，以及当天的油量曲线
 */
public class CarOilDetailActivity extends BaseActivity {

    private CarOil mCarOil;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_gps_m_car_oil_detail;
    }

    @Override
    protected String getToolbarTite() {
        return "油耗详情";
    }

    @Override
    protected void initData() {
        // The extra key "CarOil" must match the key used by the screen that opens this one.
        mCarOil = (CarOil) getIntent().getSerializableExtra("CarOil");
        ((TextView) findViewById(R.id.carCode)).setText(mCarOil.carCode + "(" + mCarOil.getCarWorkType() + ")");
        ((TextView) findViewById(R.id.currentOil)).setText(String.format("%.2fL", mCarOil.oilMass));
        ((TextView) findViewById(R.id.oilLevel)).setText(String.format("%.2f", mCarOil.oilLevel) + (mCarOil.oilLevelUnit == null ? "" : mCarOil.oilLevelUnit));
        ((TextView) findViewById(R.id.dayOil)).setText(String.format("%.2fL", mCarOil.consumeOil));
        ((TextView) findViewById(R.id.distance)).setText(String.format("%.2fkm", mCarOil.gpsMileage));
        ((TextView) findViewById(R.id.addOil)).setText(String.format("%.2fL", mCarOil.addOilMass));
        ((TextView) findViewById(R.id.time)).setText(mCarOil.equipmentTime);
        // The chart request starts only after the text fields are filled, so they stay filled even
        // if it fails.
        loadOilLine();
    }

    /**
     * 当天的油量曲线
     */
    private void loadOilLine() {
        // The start time is today at midnight in local time; at 15:20 the range runs from 00:00:00
        // to about 15:20.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Map<String, Object> params = new HashMap<>();
        params.put("carId", mCarOil.carId);
        params.put("startTime", DateUtil.format2(start.getTime()));
        // A new Calendar read here gives the current time as the end of the range.
        params.put("endTime", DateUtil.format2(Calendar.getInstance().getTime()));
        HttpUtil.get(GpsConstants.GET_OIL_LINE_URL, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                JSONArray data = jsonObject.optJSONArray("data");
                List<RealTimeOilChart> points = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    // Each reading becomes a time and oil-volume pair. A missing time gives 0 and
                    // a missing oil value gives NaN.
                    points.add(new RealTimeOilChart(data.optJSONObject(i).optLong("time"), data.optJSONObject(i).optDouble("oil")));
                }
                // The chart manager is built on every reply.
                LineChartManager manager = new LineChartManager((LineChart) findViewById(R.id.lineChart));
                // With no points no data set is added, but show() still runs so the chart shows
                // its empty state.
                if (!points.isEmpty()) {
                    manager.setData(new LineDataSetBuilder.Builder(ChartEntryUtil.getEntryList(points), "油量(L)")
                            .setColor(getResources().getColor(R.color.theme_color)).create());
                }
                manager.show();
            }
        });
    }
}
