/*
 * Lets the user search restaurants by name in a paged, pull-to-refresh list and return one to the
 * caller. Every load goes through reqSelectRestaurantData, which asks for 20 rows of either page 1
 * (refresh) or the next page (load more). The filter and page number are stored only after a
 * successful response, so refresh and load-more reuse the last search that actually loaded.
 * Tapping a restaurant that has location data sets it as the "IntentModel" result with RESULT_OK
 * and closes the screen.
 */
package com.valdanix.app.czhw.eat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.app.czhw.eat.adapter.SearchRestaurantAdapter;
import com.valdanix.app.czhw.eat.entity.CollectPointDataInfo;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.adapter.BaseRecyclerViewAdapter;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectRestaurantActivity extends CnBaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    private EditText et_input_restaurant_name;
    private PullLoadMoreRecyclerView recycler_view;
    private SearchRestaurantAdapter mSearchRestaurantAdapter;
    /**
     * Name filter and page number of the last successful load. Both are written only in onSuccess,
     * so a failed load-more asks for the same page again next time.
     */
    private String mFilterStr;
    private int mPageNo;
    /**
     * Whether load-more may request another page, based on whether the last response filled a
     * whole page.
     */
    private boolean hasNextPage;

    @Override
    public int getContentViewById() {
        return R.layout.activity_select_restaurant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("选择餐企");
        initView();
        initViewLayout();
        // The first load has an empty name and shows the loading dialog. Later loads from the
        // search button use the typed text.
        reqSelectRestaurantData("", true, true);
    }

    private void initView() {
        et_input_restaurant_name = (EditText) findViewById(R.id.et_input_restaurant_name);
        recycler_view = (PullLoadMoreRecyclerView) findViewById(com.valdanix.vb.R.id.recycler_view);
        setSimpleClick(R.id.iv_search);
    }

    private void initViewLayout() {
        mSearchRestaurantAdapter = new SearchRestaurantAdapter(mContext);
        recycler_view.setAdapter(mSearchRestaurantAdapter);
        mSearchRestaurantAdapter.initRecycleConfig(recycler_view, true, true, this);
        mSearchRestaurantAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListen<CollectPointDataInfo>() {
            @Override
            public void onClick(int position, CollectPointDataInfo s) {
                // Restaurants without location data are refused with a toast and stay selectable
                // in the list. Only located ones are returned.
                if (s.hasLocationData()) {
                    Intent intent = new Intent();
                    intent.putExtra("IntentModel", s);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("无法选择此餐企，未设置位置");
                }
            }
        });
    }

    @Override
    protected void onSimpleClick(View view, int id) {
        super.onSimpleClick(view, id);
        switch (id) {
            case R.id.iv_search:
                reqSelectRestaurantData(et_input_restaurant_name.getText().toString(), true, true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads page 1 with the last successful filter and without the dialog,
        // so text typed but not searched is ignored.
        reqSelectRestaurantData(mFilterStr, true, false);
    }

    @Override
    public void onLoadMore() {
        if (hasNextPage) {
            reqSelectRestaurantData(mFilterStr, false, false);

        } else {
            // No request is made here, so onFinished never runs and the pull state has to be
            // completed directly; otherwise the loading footer would keep spinning.
            showToast("对不起，没有更多数据了");
            recycler_view.setPullLoadMoreCompleted();
        }
    }

    private void reqSelectRestaurantData(final String name, final boolean isRefresh, boolean needShowDialog) {
        // Example: after page 3 has loaded, a load-more asks for page 4, while any refresh or new
        // search starts again at page 1.
        final int currentPageNo = isRefresh ? 1 : (mPageNo + 1);
        Map<String, Object> params = new HashMap<>();
        if (StringUtils.isNotEmptyWithNull(name)) {
            params.put("name", name);
        }
        // Besides the optional name, each request sends today's date in dateFormatYMD, the page
        // number, and a fixed page size of 20. That size has to match the full-page check in
        // onSuccess.
        params.put("time", DateUtils.getCurrentDateByFormat(DateUtils.dateFormatYMD));
        params.put("page", currentPageNo);
        params.put("rows", 20);

        String url = "http://203.0.113.10:9190/vortexrest/api/czhw/getRestaurantsByName";

        HttpSecondUtil.get(url, params, new MyRequestCallBack(needShowDialog, needShowDialog) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                mFilterStr = name;
                // A successful response is expected to contain a "data" object with a "rows"
                // array.
                JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                mPageNo = currentPageNo;

                List<CollectPointDataInfo> collectPointDataInfoList = new Gson().fromJson(dataJSONObject
                        .optString("rows"), new TypeToken<List<CollectPointDataInfo>>() {
                }.getType());

                // A full page of 20 rows means there may be more to load
                hasNextPage = collectPointDataInfoList != null && collectPointDataInfoList.size() == 20;

                // A refresh replaces the list and a load-more appends to it. The empty view is
                // then updated from the adapter's contents.
                if (isRefresh) {
                    mSearchRestaurantAdapter.replaceData(collectPointDataInfoList);
                } else {
                    mSearchRestaurantAdapter.addAllData(collectPointDataInfoList);
                }
                recycler_view.showNoDataView(mSearchRestaurantAdapter.getNoneDataView());

            }

            @Override
            public void onFinished() {
                super.onFinished();
                recycler_view.setPullLoadMoreCompleted();
            }
        });
    }
}
