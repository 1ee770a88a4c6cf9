/*
 * Shows one collection vehicle's route: the car, the number of stations, the first and last
 * station names, and the list of stations in the adapter. onCreate reads the route request from
 * the "IntentModel" extra and an optional selected station from "selectData". It then binds the
 * views, fills the header and list, and may start one network request. If the selected station has
 * collected nothing yet and the route has a car, reqGetArriveInfo posts the station's and the
 * car's coordinates. The returned time is then handed to the adapter together with the selected
 * id.
 */
package com.valdanix.app.czhw.eat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.app.czhw.eat.adapter.EatCarLineAdapter;
import com.valdanix.app.czhw.eat.entity.CollectCarPointDataInfo;
import com.valdanix.app.czhw.eat.entity.CollectLineDataInfo;
import com.valdanix.app.czhw.eat.entity.CollectPointDataInfo;
import com.valdanix.app.czhw.eat.entity.RequestCollectLineDataInfo;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Without a route request the screen shows a toast and finishes before any view is bound, so the
 * other methods can assume mRequestCollectLineDataInfo is non-null.
 */
public class EatCarLineListActivity extends CnBaseActivity {

    private TextView tv_car_code;
    private TextView tv_start_time;
    private TextView tv_station_count;
    private TextView tv_start_station;
    private TextView tv_end_station;

    private ListView lv_line_list;
    private EatCarLineAdapter mEatCarLineAdapter;

    /**
     * Route data passed in by the caller: the car plus the ordered station list from
     * getCompanyData.
     */
    private RequestCollectLineDataInfo mRequestCollectLineDataInfo;

    private LinearLayout ll_arrive_station_layout;
    private TextView tv_current_station;

    /**
     * Only one of these two selection fields is ever set, because the extra is tested with
     * instanceof in an if/else chain; both stay null when no selection was passed. Code that
     * checks both gives mSelectCollectData precedence.
     */
    private CollectPointDataInfo mSelectCollectData;
    private CollectLineDataInfo mSelectCollectLineData;

    @Override
    public int getContentViewById() {
        return R.layout.activity_eat_car_line_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("餐厨收运车辆监管");
        mRequestCollectLineDataInfo = (RequestCollectLineDataInfo) getIntent().getSerializableExtra("IntentModel");
        Serializable object = getIntent().getSerializableExtra("selectData");
        if (object != null) {
            if (object instanceof CollectPointDataInfo) {
                mSelectCollectData = (CollectPointDataInfo) object;
            } else if (object instanceof CollectLineDataInfo) {
                mSelectCollectLineData = (CollectLineDataInfo) object;
            }
        }

        // The view setup below must run in this order: initView binds the widgets, initViewLayout
        // creates the adapter, and initViewData and reqGetArriveInfo then use both.
        if (mRequestCollectLineDataInfo == null) {
            showToast("数据异常");
            finish();

        } else {
            initView();
            initViewLayout();
            initViewData();
            reqGetArriveInfo();
        }
    }

    private void initView() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_car_code = (TextView) findViewById(R.id.tv_car_code);
        tv_station_count = (TextView) findViewById(R.id.tv_station_count);
        tv_start_station = (TextView) findViewById(R.id.tv_start_station);
        tv_end_station = (TextView) findViewById(R.id.tv_end_station);
        lv_line_list = (ListView) findViewById(R.id.lv_line_list);
        ll_arrive_station_layout = (LinearLayout) findViewById(R.id.ll_arrive_station_layout);
        tv_current_station = (TextView) findViewById(R.id.tv_current_station);
    }


    private void initViewLayout() {
        mEatCarLineAdapter = new EatCarLineAdapter(mContext);
        lv_line_list.setAdapter(mEatCarLineAdapter);
    }

    private void initViewData() {
        CollectCarPointDataInfo carInfo = mRequestCollectLineDataInfo.getCar();
        // The start time is shown only when the car has a non-empty code; otherwise the time field
        // is cleared and a placeholder replaces the code.
        if (carInfo != null && StringUtils.isNotEmptyWithNull(carInfo.getCarCode())) {
            tv_car_code.setText(carInfo.getCarCode());
            tv_start_time.setText(DateUtils.formatTimeByMillisecond(carInfo.getStartTime(), DateUtils.dateFormatHM));

        } else {
            tv_car_code.setText("暂无收运车辆");
            tv_start_time.setText("");
        }

        List<CollectLineDataInfo> lineDataInfoList = mRequestCollectLineDataInfo.getCompanyData();
        // The first and last entries of the list give the start and end station names, so the list
        // order is taken as the route order.
        if (lineDataInfoList != null && lineDataInfoList.size() > 0) {
            tv_station_count.setText(String.valueOf("共" + String.valueOf(lineDataInfoList.size()) + "站"));
            tv_start_station.setText(lineDataInfoList.get(0).getName());
            tv_end_station.setText(lineDataInfoList.get(lineDataInfoList.size() - 1).getName());

            // The arrival row is visible only while the selected station's collected total is
            // zero, meaning the car has not yet collected there.
            if (mSelectCollectData != null || mSelectCollectLineData != null) {
                if (mSelectCollectData != null) {
                    if (mSelectCollectData.getCollectTrashSumNum() > 0) {
                        ll_arrive_station_layout.setVisibility(View.GONE);
                    } else {
                        ll_arrive_station_layout.setVisibility(View.VISIBLE);
                    }
                } else if (mSelectCollectLineData != null) {
                    if (mSelectCollectLineData.getCollectTrashSumNum() > 0) {
                        ll_arrive_station_layout.setVisibility(View.GONE);
                    } else {
                        ll_arrive_station_layout.setVisibility(View.VISIBLE);
                    }
                }

                // Counts the not yet collected stations up to and including the selected one
                int index = 0;
                // Only stations with a zero total are counted. Example: totals A=5, B=0, C=0, D=0
                // with C selected give B→1, C→2 and then a break, so "2" is shown. If the selected
                // station already has a non-zero total, or its id is not in the list, the loop
                // never breaks and the result is the count of all uncollected stations.
                for (CollectLineDataInfo lineDataInfo : mRequestCollectLineDataInfo.getCompanyData()) {
                    if (lineDataInfo.getCollectTrashSumNum() == 0) {
                        index++;
                        if (mSelectCollectData != null) {
                            if (lineDataInfo.getId().equals(mSelectCollectData.getId())) {
                                break;
                            }
                        } else if (mSelectCollectLineData != null) {
                            if (lineDataInfo.getId().equals(mSelectCollectLineData.getId())) {
                                break;
                            }
                        }
                    }
                }
                tv_current_station.setText(String.valueOf(index));

            } else {
                ll_arrive_station_layout.setVisibility(View.GONE);
                tv_current_station.setText("无");
            }

        } else {
            tv_start_station.setText("暂无");
            tv_end_station.setText("暂无");
            tv_station_count.setText("共0站");
            tv_current_station.setText("0");
        }

        // The adapter gets the full station list even when it is empty or null, and the header
        // placeholders are set before this.
        mEatCarLineAdapter.addAllData(mRequestCollectLineDataInfo.getCompanyData());
    }

    private void reqGetArriveInfo() {
        // The request is sent only for a selected station with a zero collected total and a
        // non-null car. Any other case leaves the adapter without a selected id.
        if (((mSelectCollectData != null && mSelectCollectData.getCollectTrashSumNum() == 0)
                || mSelectCollectLineData != null && mSelectCollectLineData.getCollectTrashSumNum() == 0)
                && mRequestCollectLineDataInfo.getCar() != null) {
            Map<String, Object> params = new HashMap<>();

            if (mSelectCollectData != null) {
                // The station's position goes under "lat"/"lng" and the car's position under
                // "latitude"/"longitude", so the two coordinate pairs are kept apart only by their
                // key names.
                LatLng collectLatLng = mSelectCollectData.changedPoint();
                params.put("lat", collectLatLng.latitude);
                params.put("lng", collectLatLng.longitude);

            } else {
                LatLng collectLatLng = mSelectCollectLineData.changedPoint();
                params.put("lat", collectLatLng.latitude);
                params.put("lng", collectLatLng.longitude);
            }

            LatLng latLng = mRequestCollectLineDataInfo.getCar().changedPoint();
            params.put("latitude", latLng.latitude);
            params.put("longitude", latLng.longitude);

            String url = "http://203.0.113.10:9190/vortexrest/api/czhw/getTimeByLatLng";
            HttpSecondUtil.post(url, params, new MyRequestCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    // If there is no "data" object or it has no "time", the current time is used
                    // instead.
                    JSONObject data = jsonObject.optJSONObject("data") != null ? jsonObject.optJSONObject("data") : new JSONObject();
                    // The same branch choice as above picks whose id is sent with the returned
                    // time, which is in milliseconds like getCurrTimeMillis.
                    if (mSelectCollectData != null) {
                        mEatCarLineAdapter.setSelectId(data
                                .optLong("time", DateUtils.getCurrTimeMillis()), mSelectCollectData.getId());

                    } else {
                        mEatCarLineAdapter.setSelectId(data
                                .optLong("time", DateUtils.getCurrTimeMillis()), mSelectCollectLineData.getId());
                    }
                }
            });
        }
    }

}
