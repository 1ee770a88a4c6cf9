/*
 * Shows one day's car alarms as a paged list and reloads it when the filters change or
 * alarm-handling events arrive. Every load path (first open, pull-to-refresh, scroll to the end, a
 * filter result, a handled-alarm event) sets mPage and calls getGpsAlarm, which builds the request
 * from mQueryDate and the filter fields. The response goes to doWhenLoadSucc or doWhenLoadFailed.
 * These replace or append to mDataList, roll back mPage when needed, and set the footer and the
 * load-more flag that gates the next loadMore. Tapping a row opens CarAlarmDetailActivity for that
 * alarm.
 */
package com.valdanix.gps.alarm;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.gps.R;
import com.valdanix.gps.adapter.LoadMoreWrapper;
import com.valdanix.gps.base.BaseGpsActivity;
import com.valdanix.gps.bean.CarAlarm;
import com.valdanix.gps.eventbus.CarAlarmHandleResult;
import com.valdanix.gps.utils.Common;
import com.valdanix.gps.utils.DateUtil;
import com.valdanix.widget.footer.LoadDataScrollController;
import com.valdanix.widget.footer.LoadingFooter;
import com.valdanix.widget.recycleview.adapter.CommonAdapter;
import com.valdanix.widget.recycleview.adapter.MultiItemTypeAdapter;
import com.valdanix.widget.recycleview.adapter.ViewHolder;
import com.valdanix.widget.recycleview.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//车辆报警
public class CarAlarmActivity extends BaseGpsActivity {

    /**
     * First page number, used when a query restarts. mPage counts pages from 1 and is sent as the
     * page parameter, while ROWS is both the page size sent as rows and the threshold that decides
     * whether more pages exist.
     */
    private static final int ORIGINAL_PAGE_SIZE = 1;
    private int mPage = ORIGINAL_PAGE_SIZE;
    private static int ROWS = 20;

    private TextView mEmptyView;
    private SwipeRefreshLayout mRefreshLayout;
    protected MultiItemTypeAdapter<CarAlarm> mAlarmAdapter;
    private RecyclerView mAlarmRv;//报警列表
    private LoadingFooter mLoadingFooter;
    private LoadMoreWrapper<CarAlarm> mLoaderMoreAdapter;
    /**
     * Backing list shared by the item adapter and the load-more wrapper. It is only changed in
     * place (cleared, appended, items flagged), so both adapters keep seeing the same instance.
     */
    private ArrayList<CarAlarm> mDataList;
    /**
     * Filter values returned by CarAlarmConditionActivity. Null or empty values are left out of
     * the request entirely.
     */
    String beenDo;
    String alarmStrategyName;
    String carCode;


    /**
     * Shared by the swipe layout and the RecyclerView scroll listener. Pull-to-refresh restarts at
     * page 1, while reaching the end advances the page and shows the footer spinner. The page
     * number is rolled back by doWhenLoadSucc or doWhenLoadFailed if that page returns nothing or
     * fails.
     */
    private LoadDataScrollController mLoadDataScroll = new LoadDataScrollController(new LoadDataScrollController.OnRecycleRefreshListener() {
        @Override
        public void refresh() {
            mPage = 1;
            submit();
        }

        @Override
        public void loadMore() {
            mLoadingFooter.setState(LoadingFooter.State.Loading);
            mPage++;
            submit();
        }
    });

    @Override
    protected void initGpsData() {
        // Order matters: the date must be set before getGpsAlarm reads mQueryDate, and the list
        // and footer must exist before the response handlers touch them.
        initViews();
        initTime();
        initAlarmRv();
        getGpsAlarm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            onBackPressed();
        } else if (i == R.id.showSelect) {
            startActivityForResult(new Intent(this, CarAlarmConditionActivity.class), 0);
        }
    }

    //筛选请求code为0
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when onClick opens the filter screen. A cancelled filter
        // leaves the current query untouched.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                beenDo = data.getStringExtra("beenDo");//处理状态 1未处理 2已处理
                // Replaces the query day with the one picked on the filter screen. getGpsAlarm
                // rewrites its hour, minute and second, so only the date part matters.
                mQueryDate = (Calendar) data.getSerializableExtra("time");//查询日期
                alarmStrategyName = data.getStringExtra("alarmStrategyName");//规则
                carCode = data.getStringExtra("carCode");//车辆
                mPage = 1;
                submit();
            }
        }
    }

    //接收处理报警结果
    @Subscribe
    public void onRefresh(CarAlarmHandleResult event) {
        // Both this method and onReceiveEvent subscribe to CarAlarmHandleResult. A handled alarm
        // is therefore flagged in the current list and also triggers a reload from page 1.
        mPage = 1;
        submit();
    }


    /* 查询日期*/
    private Calendar mQueryDate;

    private void initViews() {
        mEmptyView = (TextView) findViewById(R.id.empty);
        mShowSelect.setImageResource(R.mipmap.ic_gps_m_search);
    }

    private void initTime() {
        // Defaults the query to the current day. getGpsAlarm sets the time fields again on every
        // call, so these lines only matter for the date.
        mQueryDate = Calendar.getInstance();
        mQueryDate.set(Calendar.HOUR_OF_DAY, 0);
        mQueryDate.set(Calendar.MINUTE, 0);
        mQueryDate.set(Calendar.SECOND, 0);
    }


    private void initAlarmRv() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutId);
        mAlarmRv = (RecyclerView) findViewById(R.id.recyclerViewId);

        mDataList = new ArrayList<>();
        mAlarmAdapter = new CommonAdapter<CarAlarm>(mContext, R.layout.item_gps_m_car_alarm, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final CarAlarm carAlarm, int position) {
                // The row title is the car number followed by its type name in parentheses. When
                // the type name is empty, the parentheses are skipped and only the number shows.
                StringBuilder mStringBuilder = new StringBuilder();
                mStringBuilder.append(carAlarm.getCarNo());
                if (!TextUtils.isEmpty(carAlarm.getCarTypeName())) {
                    mStringBuilder.append("(").append(carAlarm.getCarTypeName()).append(")");
                }
                holder.setText(R.id.carCode, mStringBuilder.toString());
                holder.setText(R.id.time, carAlarm.getAlarmBeginTime());//事件发生时间
                holder.setText(R.id.alarmType, carAlarm.getAlarmTypeName());//报警类型
                holder.setText(R.id.alarmLevel, carAlarm.getAlarmLevelName());//报警等级
                holder.setOnClickListener(R.id.group, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CarAlarmDetailActivity.startActivity(mContext, carAlarm);
                    }
                });
            }
        };
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mAlarmRv.setLayoutManager(mLayoutManager);
        mAlarmRv.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider_car_alarm, 1));
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(mLoadDataScroll);
        mLoadingFooter = new LoadingFooter(this);
        // The item adapter is wrapped so the footer can follow the alarm rows. The wrapper, not
        // mAlarmAdapter, is what the RecyclerView shows and what NotifyData refreshes.
        mLoaderMoreAdapter = new LoadMoreWrapper<>(mAlarmAdapter);
        mLoaderMoreAdapter.setLoadingFooter(mLoadingFooter);
        mAlarmRv.setAdapter(mLoaderMoreAdapter);
        // Load-more starts in the same state that disableLoaderMore sets. Scrolling therefore
        // cannot request page 2 until the first response calls setLoader2Normal.
        mLoadDataScroll.setLoadDataStatus(true);
        mAlarmRv.addOnScrollListener(mLoadDataScroll);

    }

    /*################################################################
        #
        #	停止刷新
        #================================================================
        */
    protected void onRefreshComplete() {
        mRefreshLayout.setRefreshing(false);//关闭刷新
    }

    /*################################################################
        #
        #	禁用加载更多
        #================================================================
        */
    protected void disableLoaderMore() {
        mLoadDataScroll.setLoadDataStatus(true);//禁用加载更更多状态
    }

    /*################################################################
    #
    #	设置加载更多为正常状态
    #================================================================
    */
    protected void setLoader2Normal(boolean show) {
        if (mLoadingFooter != null) {
            mLoadingFooter.setState(LoadingFooter.State.Normal, show);
        }
        // Passing false allows loadMore requests again. The footer state is only updated when the
        // footer exists.
        mLoadDataScroll.setLoadDataStatus(false);//恢复
    }


    /*################################################################
    #
    #	设置加载更多为真底
    #================================================================
    */
    protected void setLoader2End() {
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        mLoadDataScroll.setLoadDataStatus(true);

    }

    /*################################################################
    #
    #	刷新数据
    #================================================================
    */
    protected void NotifyData() {
        if (mLoaderMoreAdapter != null) {
            mLoaderMoreAdapter.notifyDataSetChanged();
        }
    }
    /*################################################################
        #
        #	成功加载数据的处理
        #================================================================
        */

    protected void doWhenLoadSucc(List<CarAlarm> list) {
        //停止刷新
        onRefreshComplete();
        if (list != null && list.size() > 0) {
            // A full page means more may follow. With ROWS 20, a page of 20 rows keeps load-more
            // open, while a page of 7 rows marks the footer as the end and blocks further
            // requests.
            if (list.size() < ROWS) {
                setLoader2End();
            } else {
                setLoader2Normal(true);
            }
            //第一页时清空旧数据
            if (mPage == 1) {
                mDataList.clear();
            }
            //添加数据
            mDataList.addAll(list);
        } else {
            if (mPage == 1) {
                /*第一页无数据*/
                //清空列表
                mDataList.clear();
                // For an empty first page the footer is hidden and set to normal.
                // disableLoaderMore runs afterwards, so load-more still ends up blocked.
                setLoader2Normal(false);
            } else {
                //回滚页数
                mPage--;
                setLoader2End();
            }
            disableLoaderMore();//没有更多数据则禁用加载更多
        }
        //刷新列表
        NotifyData();

    }

    /*################################################################
    #
    #	失败加载数据的处理
    #================================================================
    */
    protected void doWhenLoadFailed() {
        // On failure, a later page is rolled back so a retry requests it again. A failed first
        // page empties the list instead of leaving old results visible. checkEmpty is not called
        // on this path.
        if (mPage > 1) {
            mPage--;
        } else {
            mDataList.clear();
            NotifyData();
        }
        //停止刷新
        onRefreshComplete();
        mLoadingFooter.setState(LoadingFooter.State.NetWorkError);
    }

    protected void checkEmpty() {
        if (mEmptyView != null) {
            if (Common.isNotEmpty(mDataList)) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    /*################################################################
    #
    #	提交查询信息
    #================================================================
    */

    private void submit() {
        getGpsAlarm();
    }


    /*################################################################
         #  获取报警信息
         #================================================================
         */
    private void getGpsAlarm() {
        Map<String, Object> params = new HashMap<String, Object>();//封装应用参数对象
        Map<String, Object> authParam = new HashMap<String, Object>();//封装认证参数对象
        Map<String, Object> param = new HashMap<String, Object>();//封装业务参数对象

        authParam.put("tenantId", "YOUR_TENANT_ID");
        authParam.put("userId", SharePreferUtil.getUserId(mContext));

        // The selected day becomes a whole-day range: for a date D, startTime is D at 00:00:00 and
        // endTime is D at 23:59:59, both formatted by DateUtil.format2. mQueryDate is left at
        // 23:59:59, which has no effect because the next call resets it first.
        mQueryDate.set(Calendar.HOUR_OF_DAY, 0);
        mQueryDate.set(Calendar.MINUTE, 0);
        mQueryDate.set(Calendar.SECOND, 0);
        String startTime = DateUtil.format2(mQueryDate.getTime());
        mQueryDate.set(Calendar.HOUR_OF_DAY, 23);
        mQueryDate.set(Calendar.MINUTE, 59);
        mQueryDate.set(Calendar.SECOND, 59);
        String endTime = DateUtil.format2(mQueryDate.getTime());

        param.put("startTime", startTime);
        param.put("endTime", endTime);

        if (!TextUtils.isEmpty(carCode)) {
            param.put("carCode", carCode);//车辆
        }
        param.put("page", mPage);
        param.put("rows", ROWS);
        if (!TextUtils.isEmpty(beenDo)) {
            // The filter screen returns "1" for unhandled and "2" for handled. Here "1" becomes
            // false and any other non-empty value becomes true, while the empty "all" choice sends
            // no beenDo at all.
            param.put("beenDo", TextUtils.equals(beenDo, "1") ? false : true);//"beenDo":true, 查询已处理,fasle查询未处理
        }
        if (!TextUtils.isEmpty(alarmStrategyName)) {
            param.put("alarmStrategyName", alarmStrategyName);
        }

        // The request body nests the two maps under the authParam and param keys.
        params.put("authParam", authParam);
        params.put("param", param);
        // A progress dialog opens for each request and is closed in both onSuccess and onFailed.
        initProgress("查询中");
        HttpUtil.get("http://192.168.1.207:18082/cloud/gps/api/np/v101/alarmInfo/pageList.smvc", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();
                // The rows are read from data.data.rows. A response missing either data object is
                // handled like a network failure, while an empty rows array goes through
                // doWhenLoadSucc.
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    JSONObject mData = data.optJSONObject("data");
                    if (mData != null) {
                        // doWhenLoadSucc treats a null list the same as an empty one. checkEmpty
                        // runs after it, so the empty view reflects the updated list.
                        ArrayList<CarAlarm> list = JsonUtils.fromJson(mData.optString("rows"), new TypeToken<ArrayList<CarAlarm>>() {
                        });
                        doWhenLoadSucc(list);
                        checkEmpty();
                    } else {
                        doWhenLoadFailed();
                    }
                } else {
                    doWhenLoadFailed();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                hideProgress();
                showToast("获取报警信息失败");
                doWhenLoadFailed();
            }
        });
    }

    //接收处理报警结果
    @Subscribe
    public void onReceiveEvent(CarAlarmHandleResult event) {
        // Looks for the handled id among the loaded rows, flags that alarm as handled and
        // refreshes once. It stops at the first match and does nothing if the id is not loaded.
        String id = event.getId();
        if (Common.isNotEmpty(mDataList)) {
            for (CarAlarm carAlarm : mDataList) {
                if (TextUtils.equals(carAlarm.getId(), id)) {
                    carAlarm.setBeenDo(true);
                    NotifyData();
                    return;
                }
            }
        }
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Override
    protected String getToolbarTite() {
        return "车辆报警";
    }

    @Override
    protected boolean enableCheckBox() {
        return false;
    }

    @Override
    protected boolean showToggleIcon() {
        return true;
    }

    @Override
    protected boolean enableAutoOpenDrawer() {
        return false;
    }

    @Override
    protected int getGpsContent() {
        return R.layout.activity_gps_m_car_alarm;
    }
}
