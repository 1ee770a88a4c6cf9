/*
 * Shows a municipal waste statistics screen that switches between a household-waste report and a
 * kitchen-waste report. For the period chosen in TimeSelectManager it fetches summary totals, a
 * per-area or per-disposal-site list and pie data, then shows them as numbers, a pie chart or a
 * list. Three boolean flags hold the whole view state. Each selector (the action bar dialog, the
 * grouping popup, the chart/list tabs and the time manager) flips a flag, then calls onPageChanged
 * to relabel and toggle views and, when the needed data changes, reqGetLiveData. The request
 * callback parses the response into LiveDataInfo and passes it to initData, which fills the
 * totals, the adapter and the chart.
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
import com.valdanix.app.splash.LoginActivity;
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
import com.valdanix.widget.dialog.entity.SelectValue;
import com.valdanix.widget.dialog.selectdialog.SelectDialog;
import com.valdanix.widget.popup.CustomSecondPopupWindow;
import com.valdanix.widget.popup.OnPopupViewSimpleOperationListener;
import com.valdanix.widget.popup.PopupBaseInfo;
import com.valdanix.widget.popup.PopupWindowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 生活垃圾处置量综合 页面
 */
public class ThroughputSynthesizeActivity extends CnBaseActivity {
    private TextView tv_second_title;
    private TextView tv_factory_num;
    private TextView tv_car_count;
    private TextView tv_net_weight;
    private TextView tv_statistics_type;
    private TextView tv_img_table;
    private TextView tv_list_table;
    private LinearLayout ll_list_layout;
    private ListView lv_data_list;
    private LinearLayout ll_table_layout;
    private PieChart chart_view;
    private TextView tv_third_img_title;
    private TextView tv_third_img_title2;
    private TextView tv_third_list_prompt;

    private PopupWindowView mImageTypeSelectPopup;

    private PieChartManager mPieChartManager;//饼形图
    private AreaLiveAdapter mAreaLiveAdapter;//区域列表
    private TimeSelectManager mTimeSelectManager;// 时间选择

    /**
     * True for the household-waste report, false for the kitchen-waste report; it picks the
     * endpoint in reqGetLiveData and the titles in onPageChanged.
     */
    private boolean isShowLivePage;
    /**
     * True shows the pie chart layout, false the list layout; changing it only swaps visibility of
     * data already loaded.
     */
    private boolean isShowImageTable;
    /**
     * Grouping for the household-waste report: true by area, false by disposal site; it is sent as
     * the type parameter and has no effect on the kitchen-waste report.
     */
    private boolean isShowArea;

    @Override
    public int getContentViewById() {
        return R.layout.activity_throughput_synthesize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("示例市政");
        mActionBar.setLeftBtnVisibility(false);
        mActionBar.setRightBtnDrawable(R.mipmap.ic_right_menu_select_img_white);
        // The right action bar button is the only way to switch between the two reports.
        mActionBar.setListener(new DefaultActionBarListener() {
            @Override
            public void clickRight(View v) {
                super.clickRight(v);
                showPageSelect();
            }
        });
        // initView must run first, because initViewLayout builds the chart manager and the adapter
        // on the views it looks up.
        initView();
        initViewLayout();
    }

    private void initView() {
        tv_second_title = findViewById(R.id.tv_second_title);
        tv_factory_num = findViewById(R.id.tv_factory_num);
        tv_car_count = findViewById(R.id.tv_car_count);
        tv_net_weight = findViewById(R.id.tv_net_weight);
        tv_statistics_type = findViewById(R.id.tv_statistics_type);
        tv_img_table = findViewById(R.id.tv_img_table);
        ll_list_layout = findViewById(R.id.ll_list_layout);
        tv_list_table = findViewById(R.id.tv_list_table);
        ll_table_layout = findViewById(R.id.ll_table_layout);
        chart_view = findViewById(R.id.chart_view);
        lv_data_list = findViewById(R.id.lv_data_list);
        tv_third_img_title = findViewById(R.id.tv_third_img_title);
        tv_third_img_title2 = findViewById(R.id.tv_third_img_title2);
        tv_third_list_prompt = findViewById(R.id.tv_third_list_prompt);

        // Clicks on these ids are handled in onSimpleClick below.
        setSimpleClick(new int[] {
                R.id.tv_statistics_type,
                R.id.tv_img_table,
                R.id.tv_list_table,
                R.id.tv_go_login
        });
    }

    private void initViewLayout() {
        // The start state matches the first entry of each selector: household report, chart view,
        // grouping by area.
        isShowArea = true;
        isShowImageTable = true;
        isShowLivePage = true;
        mPieChartManager = new PieChartManager(chart_view);
        // Relies on mPieChartManager created on the previous line.
        initTableConfig();
        //右侧类型选择
        mImageTypeSelectPopup = new CustomSecondPopupWindow
                .PopupBuild(this)
                .setWidth(ScreenUtils.getScreenWidth(mContext) / 3)
                .setListener(mOnPopupViewSimpleOperationListener)
                .build();
        // onClick relies on popup index 0 meaning area and index 1 meaning disposal site.
        mImageTypeSelectPopup.addData(LiveThroughputType.getSelectData());
        mImageTypeSelectPopup.setWindowListener(this);
        //列表
        mAreaLiveAdapter = new AreaLiveAdapter(mContext);
        lv_data_list.setAdapter(mAreaLiveAdapter);
        mTimeSelectManager = new TimeSelectManager(findViewById(R.id.ll_area_layout));
        setActivityRunPeriodListenerListener(mTimeSelectManager);
        // The time manager drives reloads through mOperationListener, both when the period changes
        // and when a date picker is requested.
        mTimeSelectManager.setListener(mOperationListener);
    }

    private void showPageSelect() {
        // Two entries, with the report currently shown marked as selected.
        List<SelectValue> list = new ArrayList<>();
        list.add(new SelectValue("", "生活垃圾报表", isShowLivePage));
        list.add(new SelectValue("", "餐厨垃圾报表", !isShowLivePage));
        SelectDialog.show(mContext, list, false, new SelectDialog.GetSelectValue() {
            @Override
            public void getValues(SelectValue mSelectValue, int position) {
                super.getValues(mSelectValue, position);
                // Choosing the report already shown does nothing; otherwise the labels are
                // refreshed before the request, so the titles already match the data being loaded.
                if (position == 0) {
                    if (!isShowLivePage) {
                        isShowLivePage = true;
                        onPageChanged();
                        reqGetLiveData();
                    }
                } else if (position == 1) {
                    if (isShowLivePage) {
                        isShowLivePage = false;
                        onPageChanged();
                        reqGetLiveData();
                    }
                }
            }
        });
    }

    /**
     * Configures the chart once; the data itself is replaced by initData on each response.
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
     * Fills the screen from one response; dataInfo is not null here because the callback
     * substitutes an empty LiveDataInfo.
     */
    private void initData(LiveDataInfo dataInfo) {
        // Missing totals show "0" in all three fields instead of leaving the previous numbers.
        if (dataInfo.getTotalData() != null) {
            tv_factory_num.setText(dataInfo.getTotalData().getDispositionCount());
            tv_car_count.setText(dataInfo.getTotalData().getCarCount());
            tv_net_weight.setText(String.valueOf(dataInfo.getTotalData().getNetWgight()));
        } else {
            tv_factory_num.setText("0");
            tv_car_count.setText("0");
            tv_net_weight.setText("0");
        }
        mAreaLiveAdapter.addAllData(dataInfo.getListData());
        //饼形图数据
        List<PieDataBean> pieData = new ArrayList<>();
        if (dataInfo.getChartsData() != null) {
            if (dataInfo.getChartsData().getData() != null) {
                // Each slice is its value divided by the reported total, e.g. values 30 and 70
                // with allValue 100 become 0.3 and 0.7; a total of 0 gives every slice 0 instead
                // of dividing by zero.
                double allValue = dataInfo.getChartsData().getAllValue();
                for (LivePieInfo pieInfo : dataInfo.getChartsData().getData()) {
                    if (allValue == 0) {
                        pieData.add(new PieDataBean((float)0, pieInfo.getFormatName()));
                    } else {
                        pieData.add(new PieDataBean((float) (pieInfo.getValue() / allValue), pieInfo.getFormatName()));
                    }
                }
            }
        }
        // The data set is built and set even when pieData is empty, so the chart always receives
        // this response's data.
        List<PieEntry> entries = ChartEntryUtil.getPieEntryList(pieData);
        PieDataSet dataSet = new PieDataSetBuilder.Builder(entries, "")
                .setSliceSpace(3f).setSelectionShift(5f)
                .setColors(ChartColors.COLORS).create();
        mPieChartManager.setData(dataSet, true, true);
        mPieChartManager.show();
    }

    private OnPopupViewSimpleOperationListener mOnPopupViewSimpleOperationListener = new OnPopupViewSimpleOperationListener() {
        @Override
        public void onClick(boolean isInit, int position, PopupBaseInfo info, String strName) {
            // isChanged stays false when the chosen grouping is already active, so choosing it
            // again only resets the label.
            boolean isChanged = false;
            if (position == 0) {
                if (!isShowArea) {
                    isShowArea = true;
                    isChanged = true;
                }
            } else if (position == 1) {
                if (isShowArea) {
                    isShowArea = false;
                    isChanged = true;
                }
            }
            tv_statistics_type.setText(info.popupContent);
            // Calls marked isInit only update the label; a request follows only for a real change.
            if (isChanged && !isInit) {
                onPageChanged();
                reqGetLiveData();
            }
        }

        @Override
        public void onError(int i) {

        }
    };

    @Override
    protected void onSimpleClick(View view, int id) {
        super.onSimpleClick(view, id);
        switch (id) {
            case R.id.tv_statistics_type:
                // Opens the grouping popup just below the label.
                mImageTypeSelectPopup.showAsDropDown(view, 0, 2);
                break;
            case R.id.tv_img_table:
                // The chart and list tabs only swap visibility, so no request is made.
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
            case R.id.tv_go_login:
                // finish removes this screen, so going back from login does not return to it.
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * Derives every title, tab state and visibility from the three flags and the current time
     * text, so it can be called after any flag change.
     */
    private void onPageChanged() {
        tv_second_title.setText(String.valueOf(new StringBuilder()
                .append(mTimeSelectManager.getCurrentTimeStr())
                .append(isShowLivePage ? "生活垃圾统计数据" : "餐厨垃圾统计数据")));
        tv_img_table.setSelected(isShowImageTable);
        tv_list_table.setSelected(!isShowImageTable);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_table_layout, isShowImageTable);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_list_layout, !isShowImageTable);
        // The grouping selector is tied to the household report, the only one that sends a type
        // parameter.
        ViewMeasureUtils.initViewVisibilityWithInvisible(tv_statistics_type, isShowLivePage);
        // Kitchen-waste titles always name areas, because isShowArea applies only to the household
        // report.
        tv_third_img_title2.setText(isShowLivePage ? (isShowArea ? "生活垃圾产生量区域统计图表" : "生活垃圾产生量处置场统计图表") : "餐厨垃圾产生量区域统计图表");
        tv_third_img_title.setText(isShowLivePage ? (isShowArea ? "各区域净重(吨)" : "各处置场净重(吨)") : "各区域净重(吨)");
        tv_third_list_prompt.setText(isShowLivePage ? (isShowArea ? "区域名称" : "处置场名称") : "区域名称");
    }

    private TimeSelectManager.OperationListener mOperationListener = new TimeSelectManager.OperationListener() {
        @Override
        public void onPageChanged() {
            // The outer method is qualified because this listener method has the same name; an
            // unqualified call would call itself.
            ThroughputSynthesizeActivity.this.onPageChanged();
            reqGetLiveData();
        }

        @Override
        public void onSelectTime() {
            // Index 1, 2 and 3 open the day, month and year pickers seeded with the current time;
            // any other index opens no picker.
            switch (mTimeSelectManager.getCurrentIndex()) {
                case 1:
                    TimeSelectUtil.showDayTimeDialog(getSupportFragmentManager(), mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;
                case 2:
                    TimeSelectUtil.showMonthTimeDialog(getSupportFragmentManager(), mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;
                case 3:
                    TimeSelectUtil.showYearTimeDialog(getSupportFragmentManager(), mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;
            }
        }
    };

    public void reqGetLiveData() {
        // Parameters are read from the current flags and time, so each call reflects the latest
        // selection.
        Map<String, Object> params = new HashMap<>();
        params.put("date", mTimeSelectManager.getCurrentTimeStr2());
        // type is sent only for the household report, as "area" or "factory" depending on
        // isShowArea.
        if (isShowLivePage) {
            params.put("type", isShowArea ? "area" : "factory");
        }
        // The endpoint is chosen by isShowLivePage.
        HttpSecondUtil.get(isShowLivePage ? "http://203.0.113.10:9190/rest/api/getProcessCountByDate"
                : "http://203.0.113.10:9190/rest/api/getCcProcessCountByDate", params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // Only the "data" field of the response is parsed; a null parse result is replaced
                // by a new LiveDataInfo, so initData always receives an object.
                LiveDataInfo dataInfo = new Gson().fromJson(jsonObject.optString("data"), LiveDataInfo.class);
                initData(dataInfo != null ? dataInfo : new LiveDataInfo());
            }

            @Override
            public void onFailed(int code, String msg, String exception) {
                super.onFailed(code, msg, exception);
                // The retry calls reqGetLiveData again, so it reads the flags and time as they are
                // at the moment of the retry.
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
