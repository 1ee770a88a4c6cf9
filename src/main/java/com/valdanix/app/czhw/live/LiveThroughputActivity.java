/*
 * Screen for household-waste statistics on a selected date. It shows summary counters and then
 * either a pie chart or a list, grouped by area or by disposal site. Two flags hold the view
 * state: isShowArea picks the grouping sent to the server, and isShowImageTable picks chart or
 * list. The popup, the tab clicks and the time selector change these flags, and onPageChanged
 * redraws the titles and visibility to match. reqGetLiveData fetches data for the current date and
 * grouping and hands it to initData, which fills the counters, the list adapter and the chart.
 */
package com.valdanix.app.czhw.live;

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
import com.valdanix.app.czhw.live.entity.LiveThroughputType;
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
import com.valdanix.common.utils.ScreenUtils;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.widget.popup.CustomSecondPopupWindow;
import com.valdanix.widget.popup.OnPopupViewSimpleOperationListener;
import com.valdanix.widget.popup.PopupBaseInfo;
import com.valdanix.widget.popup.PopupWindowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveThroughputActivity extends CnBaseActivity {
    private PieChart chart_view;
    private PieChartManager mPieChartManager;//饼图管理器

    private TextView tv_second_title;
    private TextView tv_factory_num, tv_car_count, tv_net_weight;

    private TextView tv_statistics_type;

    private LinearLayout ll_table_layout;
    /**
     * True sends type "area" and shows the area titles; false sends "factory" and shows the
     * disposal-site titles.
     */
    private boolean isShowArea;
    /**
     * True shows the chart layout and false shows the list layout; onPageChanged applies the flag.
     */
    private boolean isShowImageTable;
    private TextView tv_img_table;
    private ListView lv_data_list;
    private LinearLayout ll_list_layout;
    private TextView tv_list_table;

    private AreaLiveAdapter mAreaLiveAdapter;

    //图表标题
    private TextView tv_third_img_title, tv_third_img_title2;
    //列表提示内容
    private TextView tv_third_list_prompt;

    private PopupWindowView mImageTypeSelectPopup;

    //日期选择统计
    private TimeSelectManager mTimeSelectManager;

    @Override
    public int getContentViewById() {
        return R.layout.activity_live_throughput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("生活垃圾");
        // initView must run first because initViewLayout wraps chart_view in the chart manager and
        // sets the adapter on lv_data_list.
        initView();
        initViewLayout();
    }

    private void initView() {
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_factory_num = (TextView) findViewById(R.id.tv_factory_num);
        tv_car_count = (TextView) findViewById(R.id.tv_car_count);
        tv_net_weight = (TextView) findViewById(R.id.tv_net_weight);

        tv_statistics_type = (TextView) findViewById(R.id.tv_statistics_type);
        tv_img_table = (TextView) findViewById(R.id.tv_img_table);

        ll_list_layout = (LinearLayout) findViewById(R.id.ll_list_layout);
        tv_list_table = (TextView) findViewById(R.id.tv_list_table);

        ll_table_layout = (LinearLayout) findViewById(R.id.ll_table_layout);
        chart_view = (PieChart) findViewById(R.id.chart_view);
        lv_data_list = (ListView) findViewById(R.id.lv_data_list);

        tv_third_img_title = (TextView) findViewById(R.id.tv_third_img_title);
        tv_third_img_title2 = (TextView) findViewById(R.id.tv_third_img_title2);
        tv_third_list_prompt = (TextView) findViewById(R.id.tv_third_list_prompt);

        // Taps on these three views arrive in onSimpleClick.
        setSimpleClick(R.id.tv_statistics_type, R.id.tv_img_table, R.id.tv_list_table);
    }

    private void initViewLayout() {
        // Default state: area grouping, shown as a chart.
        isShowArea = true;
        isShowImageTable = true;
        mPieChartManager = new PieChartManager(chart_view);
        initTableConfig();

        // The popup is one third of the screen width, and choices made in it go to
        // mOnPopupViewSimpleOperationListener.
        mImageTypeSelectPopup = new CustomSecondPopupWindow.PopupBuild(LiveThroughputActivity.this).
                setWidth(ScreenUtils.getScreenWidth(mContext) / 3).
                setListener(mOnPopupViewSimpleOperationListener).
                build();
        // The listener treats position 0 as area and position 1 as disposal site, so the order of
        // the entries here must match.
        mImageTypeSelectPopup.addData(LiveThroughputType.getSelectData());
        mImageTypeSelectPopup.setWindowListener(this);

        mAreaLiveAdapter = new AreaLiveAdapter(mContext);
        lv_data_list.setAdapter(mAreaLiveAdapter);

        mTimeSelectManager = new TimeSelectManager(findViewById(R.id.ll_area_layout));
        setActivityRunPeriodListenerListener(mTimeSelectManager);
        // Date changes come back through mOperationListener, which refreshes the titles and then
        // requests new data.
        mTimeSelectManager.setListener(mOperationListener);
    }

    /**
     * 饼图配置
     */
    private void initTableConfig() {
        mPieChartManager.animate(1000);
        mPieChartManager.setHole("", Color.BLACK, Color.WHITE);

        //设置饼图图标列表显示样式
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
     * 页面数据设置
     */
    private void initData(LiveDataInfo dataInfo) {
        // If there is no totals block, all three counters show "0".
        if (dataInfo.getTotalData() != null) {
            tv_factory_num.setText(dataInfo.getTotalData().getDispositionCount());
            tv_car_count.setText(dataInfo.getTotalData().getCarCount());
            tv_net_weight.setText(String.valueOf(dataInfo.getTotalData().getNetWgight()));
        } else {
            tv_factory_num.setText("0");
            tv_car_count.setText("0");
            tv_net_weight.setText("0");
        }

        // The list view is filled from the same response as the chart, so switching tabs needs no
        // new request.
        mAreaLiveAdapter.addAllData(dataInfo.getListData());

        //饼图状态数据
        List<PieDataBean> pieData = new ArrayList<>();
        // If the chart block or its data is missing, pieData stays empty and the chart still gets
        // a data set built from the empty list.
        if (dataInfo.getChartsData() != null && dataInfo.getChartsData().getData() != null) {
            double allValue = dataInfo.getChartsData().getAllValue();
            for (LivePieInfo pieInfo : dataInfo.getChartsData().getData()) {
                // Each slice is its share of allValue. For example, a value of 30 with allValue
                // 120 gives 0.25. When allValue is 0, every slice is set to 0 instead of dividing,
                // which would give Infinity or NaN.
                if (allValue == 0) {
                    pieData.add(new PieDataBean(0, pieInfo.getFormatName()));
                } else {
                    pieData.add(new PieDataBean((float) (pieInfo.getValue() / allValue), pieInfo.getFormatName()));
                }
            }
        }
        List<PieEntry> entries = ChartEntryUtil.getPieEntryList(pieData);
        PieDataSet dataSet = new PieDataSetBuilder.Builder(entries, "")
                // 设置饼图是否各区域之间留有空隙
                .setSliceSpace(3)
                // 设置点击饼图一块之后，该块突出的距离
                .setSelectionShift(5)
                //设置颜色
                .setColors(ChartColors.COLORS)
                .create();
        mPieChartManager.setData(dataSet, true, true);
        mPieChartManager.show();
    }

    private OnPopupViewSimpleOperationListener mOnPopupViewSimpleOperationListener = new OnPopupViewSimpleOperationListener() {
        @Override
        public void onClick(boolean isInit, int position, PopupBaseInfo info, String strName) {
            boolean isChanged = false;
            if (position == 0 && !isShowArea) {
                isShowArea = true;
                isChanged = true;
            } else if (position == 1 && isShowArea) {
                isShowArea = false;
                isChanged = true;
            }

            tv_statistics_type.setText(info.popupContent);

            if (isChanged && !isInit) {
                // The titles are updated before the request so they match the new grouping while
                // the data loads.
                onPageChanged();
                reqGetLiveData();
            }
        }

        @Override
        public void onError(int type) {

        }
    };


    @Override
    protected void onSimpleClick(View view, int id) {
        super.onSimpleClick(view, id);
        switch (id) {
            case R.id.tv_statistics_type:
                mImageTypeSelectPopup.showAsDropDown(view, 0, 2);
                break;
            case R.id.tv_img_table:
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

    private void onPageChanged() {
        // The title uses getCurrentTimeStr, while the request sends the differently formatted
        // getCurrentTimeStr2.
        tv_second_title.setText(String.valueOf(mTimeSelectManager.getCurrentTimeStr() + "生活垃圾统计数据"));
        tv_img_table.setSelected(isShowImageTable);
        tv_list_table.setSelected(!isShowImageTable);
        // The chart and list layouts get opposite flags, so the visible one follows
        // isShowImageTable.
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_table_layout, isShowImageTable);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_list_layout, !isShowImageTable);

        // All three titles follow isShowArea, so they stay consistent with the type sent in the
        // request.
        tv_third_img_title2.setText(isShowArea ? "生活垃圾产生量区域统计图表" : "生活垃圾产生量处置场统计图表");
        tv_third_img_title.setText(isShowArea ? "各区域净重(吨)" : "各处置场净重(吨)");
        tv_third_list_prompt.setText(isShowArea ? "区域名称" : "处置场名称");
    }

    private TimeSelectManager.OperationListener mOperationListener = new TimeSelectManager.OperationListener() {
        @Override
        public void onPageChanged() {
            // The call is qualified because, inside this anonymous class, an unqualified
            // onPageChanged() would call this listener method itself and recurse.
            LiveThroughputActivity.this.onPageChanged();
            reqGetLiveData();
        }

        @Override
        public void onSelectTime() {
            // 1：日，2：月，3：年
            switch (LiveThroughputActivity.this.mTimeSelectManager.getCurrentIndex()) {
                case 1:
                    TimeSelectUtil.showDayTimeDialog(getSupportFragmentManager(),
						LiveThroughputActivity.this.mTimeSelectManager, LiveThroughputActivity.this.mTimeSelectManager.getCurrentTime());
					break;
                case 2:
                    TimeSelectUtil.showMonthTimeDialog(getSupportFragmentManager(),
						LiveThroughputActivity.this.mTimeSelectManager, LiveThroughputActivity.this.mTimeSelectManager.getCurrentTime());
					break;
                case 3:
                    TimeSelectUtil.showYearTimeDialog(getSupportFragmentManager(),
						LiveThroughputActivity.this.mTimeSelectManager, LiveThroughputActivity.this.mTimeSelectManager.getCurrentTime());
					break;
            }
        }
    };

    /**
     * 获取生活垃圾数据
     */
    public void reqGetLiveData() {
        Map<String, Object> params = new HashMap<>();
        // The date and the grouping are read when the call is made, so a retry uses whatever state
        // is current at that moment.
        params.put("date", mTimeSelectManager.getCurrentTimeStr2());
        params.put("type", isShowArea ? "area" : "factory");
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getProcessCountByDate", params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The data field is parsed as JSON text; if it is missing, the result is null and
                // the screen shows an empty day.
                LiveDataInfo dataInfo = new Gson().fromJson(jsonObject.optString("data"), LiveDataInfo.class);
                // initData reads from its argument without a null check, so a fresh LiveDataInfo
                // stands in for a null parse result.
                initData(dataInfo != null ? dataInfo : new LiveDataInfo());
            }

            @Override
            public void onFailed(int code, String msg, String exception) {
                super.onFailed(code, msg, exception);
                // The retry action runs the same request again, using the current date and
                // grouping.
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
