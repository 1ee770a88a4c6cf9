/*
 * Shows period statistics for the waste: three totals, a per-area list and a pie chart of each
 * area's share, with tabs to switch between the chart and the list. TimeSelectManager drives the
 * period: its onPageChanged callback refreshes the titles and tab state and then calls
 * reqGetLiveData. That request fetches data for the selected date and feeds it to initData.
 * Clicking a tab only flips isShowImageTable and reapplies the layout, without fetching again. A
 * failed request shows an error view whose retry repeats the same request.
 */
package com.valdanix.app.czhw.eat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.valdanix.app.czhw.live.adapter.AreaLiveAdapter;
import com.valdanix.app.czhw.live.entity.LiveDataInfo;
import com.valdanix.app.czhw.live.entity.LivePieInfo;
import com.valdanix.app.manager.TimeSelectManager;
import com.valdanix.app.util.TimeSelectUtil;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.base.test.chart.bean.PieDataBean;
import com.valdanix.chart.builder.PieDataSetBuilder;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.manager.PieChartManager;
import com.valdanix.chart.utils.ChartColors;
import com.valdanix.chart.utils.ChartEntryUtil;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.common.xutil.HttpSecondUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EatThroughputActivity extends CnBaseActivity {

    private TextView tv_second_title;
    private TextView tv_factory_num;
    private TextView tv_car_count;
    private TextView tv_net_weight;

    private ListView lv_data_list;
    private AreaLiveAdapter mAreaLiveAdapter;
    private PieChart chart_view;
    /**
     * Owns the chosen period type and time. Its getCurrentIndex, getCurrentTimeStr and
     * getCurrentTimeStr2 values drive the dialogs, the title and the request date.
     */
    private TimeSelectManager mTimeSelectManager;

    private PieChartManager mPieChartManager;

    private TextView tv_img_table;
    private LinearLayout ll_list_layout;
    private TextView tv_list_table;
    private LinearLayout ll_table_layout;

    /**
     * true while the pie chart tab is shown, false while the list tab is shown. Both the tab
     * highlight and which layout is visible follow this flag.
     */
    private boolean isShowImageTable;

    private TextView tv_third_img_title;
    private TextView tv_third_list_prompt;

    @Override
    public int getContentViewById() {
        return R.layout.activity_eat_throughput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("餐厨垃圾");
        initView();
        initViewLayout();
    }

    private void initView() {
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_factory_num = (TextView) findViewById(R.id.tv_factory_num);
        tv_car_count = (TextView) findViewById(R.id.tv_car_count);
        tv_net_weight = (TextView) findViewById(R.id.tv_net_weight);
        tv_img_table = (TextView) findViewById(R.id.tv_img_table);
        ll_list_layout = (LinearLayout) findViewById(R.id.ll_list_layout);
        tv_list_table = (TextView) findViewById(R.id.tv_list_table);
        ll_table_layout = (LinearLayout) findViewById(R.id.ll_table_layout);
        chart_view = (PieChart) findViewById(R.id.chart_view);
        lv_data_list = (ListView) findViewById(R.id.lv_data_list);
        tv_third_img_title = (TextView) findViewById(R.id.tv_third_img_title);
        tv_third_list_prompt = (TextView) findViewById(R.id.tv_third_list_prompt);
        setSimpleClick(new int[]{R.id.tv_statistics_type, R.id.tv_img_table, R.id.tv_list_table});
    }

    private void initViewLayout() {
        isShowImageTable = true;
        mPieChartManager = new PieChartManager(chart_view);
        initTableConfig();

        mAreaLiveAdapter = new AreaLiveAdapter(mContext);
        lv_data_list.setAdapter(mAreaLiveAdapter);
        mTimeSelectManager = new TimeSelectManager(findViewById(R.id.ll_area_layout));
        // The manager is registered for activity lifecycle callbacks and given the listener. Data
        // is requested only from that listener's onPageChanged and from the retry action.
        setActivityRunPeriodListenerListener(mTimeSelectManager);
        mTimeSelectManager.setListener(mOperationListener);
    }

    /**
     * Sets the chart's look once: a 1000 ms animation, an empty black-and-white hole, and a
     * horizontal legend drawn outside the chart at its bottom left. Data values are drawn in black
     * at the shared chart text size.
     */
    private void initTableConfig() {
        mPieChartManager.animate(1000);
        mPieChartManager.setHole("", Color.BLACK, Color.WHITE);

        Legend l = mPieChartManager.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        mPieChartManager.setDataValueStyle(Color.BLACK, ChartsConstants.TEXT_SIZE);
    }

    /**
     * Fills all three data areas from one response. The totals fall back to "0" when getTotalData
     * is null. The list receives getListData as is. The pie is rebuilt from the chart data every
     * time.
     */
    private void initData(LiveDataInfo liveDataInfo) {
        if (liveDataInfo.getTotalData() != null) {
            tv_factory_num.setText(liveDataInfo.getTotalData().getDispositionCount());
            tv_car_count.setText(liveDataInfo.getTotalData().getCarCount());
            tv_net_weight.setText(String.valueOf(liveDataInfo.getTotalData().getNetWgight()));
        } else {
            tv_factory_num.setText("0");
            tv_car_count.setText("0");
            tv_net_weight.setText("0");
        }

        mAreaLiveAdapter.addAllData(liveDataInfo.getListData());

        double allValue;
        List<PieDataBean> mPieDataBeanList = new ArrayList<>();
        if (liveDataInfo.getChartsData() != null && liveDataInfo.getChartsData().getData() != null) {
            allValue = liveDataInfo.getChartsData().getAllValue();
            for (LivePieInfo pieInfo : liveDataInfo.getChartsData().getData()) {
                // Each slice is its value divided by getAllValue, for example 30 and 70 with a
                // total of 100 give 0.3 and 0.7. A total of zero sets every slice to 0, because
                // the double division would otherwise yield NaN or infinity.
                if (allValue == 0) {
                    mPieDataBeanList.add(new PieDataBean(0f, pieInfo.getFormatName()));
                } else {
                    mPieDataBeanList.add(new PieDataBean((float) (pieInfo.getValue() / allValue),
                            pieInfo.getFormatName()));
                }
            }
        }
        // When the chart data or its list is null, the entry list stays empty and an empty data
        // set is still set and shown, which clears any earlier slices.
        List<PieEntry> distributionList = ChartEntryUtil.getPieEntryList(mPieDataBeanList);
        PieDataSet mPieDataSet = new PieDataSetBuilder.Builder(distributionList, "")
                .setSliceSpace(3f).setSelectionShift(5f).setColors(ChartColors.COLORS)
                .create();
        mPieChartManager.setData(mPieDataSet, true, true);
        mPieChartManager.show();
    }

    @Override
    protected void onSimpleClick(View view, int id) {
        super.onSimpleClick(view, id);
        switch (id) {
            case R.id.tv_img_table:
                // Each tab acts only when it changes the state, so clicking the tab that is
                // already shown does nothing. The activity's own onPageChanged is called here, so
                // switching tabs sends no new request.
                if (!isShowImageTable) {
                    isShowImageTable = true;
                    onPageChanged();
                }
                break;
            case R.id.tv_list_table:
                if (isShowImageTable) {
                    isShowImageTable = false;
                    onPageChanged();
                }
                break;
            default:
                break;
        }
    }

    private TimeSelectManager.OperationListener mOperationListener = new TimeSelectManager.OperationListener() {
        @Override
        public void onPageChanged() {
            // The activity method is qualified with the outer class because an unqualified
            // onPageChanged() here would call this listener method itself and recurse.
            EatThroughputActivity.this.onPageChanged();
            reqGetLiveData();
        }

        @Override
        public void onSelectTime() {
            // Index 1 opens a day picker, 2 a month picker and 3 a year picker, each starting at
            // the current time with the manager passed in. Any other index opens nothing.
            switch (mTimeSelectManager.getCurrentIndex()) {
                case 1:
                    TimeSelectUtil.showDayTimeDialog(getSupportFragmentManager(),
                            mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;

                case 2:
                    TimeSelectUtil.showMonthTimeDialog(getSupportFragmentManager(),
                            mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;

                case 3:
                    TimeSelectUtil.showYearTimeDialog(getSupportFragmentManager(),
                            mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;
            }
        }
    };

    private void onPageChanged() {
        // The title prefix comes from getCurrentTimeStr, while the request uses
        // getCurrentTimeStr2, so the two can be formatted differently.
        tv_second_title.setText(String.valueOf(mTimeSelectManager.getCurrentTimeStr() + "餐厨垃圾统计数据"));

        tv_img_table.setSelected(isShowImageTable);
        tv_list_table.setSelected(!isShowImageTable);
        // The chart and list layouts get opposite visibility from the same flag, so exactly one of
        // them is shown.
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_table_layout, isShowImageTable);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_list_layout, !isShowImageTable);

        tv_third_img_title.setText("各区域净重(吨)");
        tv_third_list_prompt.setText("区域名称");

    }

    public void reqGetLiveData() {
        Map<String, Object> params = new HashMap<>();
        // The period is sent only as the "date" string from the time manager. The server side
        // decides whether it stands for a day, a month or a year.
        params.put("date", mTimeSelectManager.getCurrentTimeStr2());

        String url = "http://203.0.113.10:9190/vortexrest/api/czhw/getCcProcessCountByDate";
        HttpSecondUtil.get(url, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // A missing or null "data" makes Gson return null, and initData is then skipped.
                LiveDataInfo liveDataInfo = new Gson().fromJson(jsonObject.optString("data"), LiveDataInfo.class);
                if (liveDataInfo != null) {
                    initData(liveDataInfo);
                }
            }

            @Override
            public void onFailed(int code, String msg, String exception) {
                super.onFailed(code, msg, exception);
                // The retry action calls this method again and reads the manager's period at that
                // moment, not at the time the request failed.
                showNetWorkErrorView(new Runnable() {
                    @Override
                    public void run() {
                        reqGetLiveData();
                    }
                });
            }
        });
    }

}
