/*
 * Shows a paged, searchable list of vehicles of one type with four live counts, and returns the
 * picked vehicle's id and code to the caller through setResult before finishing. onCreate reads
 * the type, binds views, sets up the adapter and starts the first load; the search button, the
 * keyboard search action, pull-to-refresh and load-more all go through reqLoadMonitorData. That
 * method fetches one page and, in onSuccess only, updates the counters, mPageNo, filerCodeStr,
 * hasNextPage and the adapter.
 */
package com.valdanix.app.czhw.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.app.config.RequestUrlConfig;
import com.valdanix.app.czhw.car.adapter.CarStatusAdapter;
import com.valdanix.app.czhw.car.entity.CarDataInfo;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.adapter.BaseRecyclerViewAdapter;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.KeyBoardUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.gps.app.CarTypeEnum;
import com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarKeepTimeMonitoringActivity extends CnBaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Vehicle type from the IntentModel extra; it picks the title text and is sent as carBreed on
     * every request.
     */
    private String carType;

    private TextView tv_current_num;

    private TextView tv_drive_online_num;

    private TextView tv_stop_online_num;

    private TextView tv_offline_num;

    private EditText et_input_car_code;

    private PullLoadMoreRecyclerView recyclerView;

    private CarStatusAdapter mCarStatusAdapter;

    /**
     * 请求数据的页码
     */
    private int mPageNo;

    /**
     * Filter applied by the last successful request; refresh and load-more reuse it, so text typed
     * but not yet searched does not change paging.
     */
    private String filerCodeStr;

    /**
     * 表示还有下一页数据
     */
    private boolean hasNextPage;

    @Override
    public int getContentViewById() {
        return R.layout.activity_car_keep_time_monitoring;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carType = getIntent().getStringExtra("IntentModel");
        mActionBar.setTitle(CarTypeEnum.getTypeEnumById(carType).getValue() + "实时监控");

        // Without a type, views are not bound and nothing is requested; only a toast appears.
        if (StringUtils.isEmptyWithNull(carType)) {
            showToast("数据异常");
        } else {
            initView();
            initViewLayout();
            reqLoadMonitorData(true, true, "");
        }
    }

    private void initView() {
        tv_current_num = (TextView) findViewById(R.id.tv_current_num);
        tv_drive_online_num = (TextView) findViewById(R.id.tv_drive_online_num);
        tv_stop_online_num = (TextView) findViewById(R.id.tv_stop_online_num);
        tv_offline_num = (TextView) findViewById(R.id.tv_offline_num);
        et_input_car_code = (EditText) findViewById(R.id.et_input_car_code);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        setSimpleClick(R.id.tv_search);
    }

    private void initViewLayout() {
        mCarStatusAdapter = new CarStatusAdapter(mContext);
        recyclerView.setAdapter(mCarStatusAdapter);
        // Passing this as listener routes pull-down to onRefresh and pull-up to onLoadMore.
        mCarStatusAdapter.initRecycleConfig(recyclerView, true, true, this);
        mCarStatusAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListen<CarDataInfo>() {
            @Override
            public void onClick(int position, CarDataInfo item) {
                // Selecting a row hands id and name back to the opening screen and closes this
                // one.
                Intent intent = new Intent();
                intent.putExtra("id", item.getCarId());
                intent.putExtra("name", item.getCarCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        et_input_car_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request; returning false leaves the event
                // unconsumed.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    reqLoadMonitorData(true, true, et_input_car_code.getText().toString());
                    KeyBoardUtils.hideKeyboard(et_input_car_code);
                }
                return false;
            }
        });
    }

    @Override
    protected void onSimpleClick(View view, int id) {
        super.onSimpleClick(view, id);
        switch (id) {
            case R.id.tv_search:
                reqLoadMonitorData(true, true, et_input_car_code.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 0 with the stored filter instead of the current text.
        reqLoadMonitorData(true, false, filerCodeStr);
    }


    @Override
    public void onLoadMore() {
        if (hasNextPage) {
            reqLoadMonitorData(false, false, filerCodeStr);
        } else {
            // No request is made here, so the load-more indicator has to be stopped directly.
            showToast("对不起，没有更多数据了");
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    private void reqLoadMonitorData(final boolean isRefresh, final boolean isInit, final String filterCode) {
        // Pages start at 0 and mPageNo advances only on success: after page 2 loads, load-more
        // asks for 3, and if that fails the next try asks for 3 again.
        final int currentPageNo = isRefresh ? 0 : mPageNo + 1;
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPageNo);
        // Twenty rows per page; the hasNextPage check below relies on this size.
        params.put("rows", 20);

        // An empty or null filter omits carCode, so the request filters by type only.
        if (StringUtils.isNotEmptyWithNull(filterCode)) {
            params.put("carCode", filterCode);
        }
        params.put("carBreed", carType);

        HttpSecondUtil.get(RequestUrlConfig.GET_CAR_MONITOR_URL, params, new MyRequestCallBack(isInit, isInit) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The filter is stored only once the server answers, so a failed search keeps the
                // previous filter for paging.
                filerCodeStr = filterCode;
                JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                tv_current_num.setText(String.valueOf(dataJSONObject.optInt("carCount")));
                tv_drive_online_num.setText(String.valueOf(dataJSONObject.optInt("onlineCount")));
                tv_stop_online_num.setText(String.valueOf(dataJSONObject.optInt("stopOnlineCount")));
                tv_offline_num.setText(String.valueOf(dataJSONObject.optInt("offlineCount")));
                mPageNo = currentPageNo;
                String dataListStr = dataJSONObject.optString("carList");
                List<CarDataInfo> infoList = new Gson().fromJson(dataListStr, new TypeToken<List<CarDataInfo>>() {
                }.getType());
                // A full page implies more may follow: 20 rows sets true, 13 sets false; when the
                // total is a multiple of 20, one extra load is needed to clear it.
                hasNextPage = infoList != null && infoList.size() == 20;
                // Refresh and search replace the list; load-more appends to it.
                if (isRefresh) {
                    mCarStatusAdapter.replaceData(infoList);
                } else {
                    mCarStatusAdapter.addAllData(infoList);
                }
                recyclerView.showNoDataView(mCarStatusAdapter.getNoneDataView());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull indicator when the request ends.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
