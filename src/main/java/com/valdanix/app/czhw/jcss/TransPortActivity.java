/*
 * Shows transfer-station counts as a pie chart grouped either by area or by the isSecondLT key,
 * with a drop-down that changes the grouping. init finds the views, builds the popup, styles the
 * chart and sends the first request. reqGetLiveData parses the response, totals the values into
 * allSize, rewrites the slice names and hands them to initData for drawing. The fields type and
 * allSize are shared: type chooses both the groupType and the label unit, and allSize is the
 * denominator for the percentage shown when a slice is tapped.
 */
package com.valdanix.app.czhw.jcss;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.app.czhw.jcss.bean.TransportType;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.base.test.chart.bean.PieDataBean;
import com.valdanix.chart.builder.PieDataSetBuilder;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.manager.PieChartManager;
import com.valdanix.chart.utils.ChartColors;
import com.valdanix.chart.utils.ChartEntryUtil;
import com.valdanix.common.utils.JsonIsNullUtils;
import com.valdanix.common.utils.ScreenUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.widget.popup.CustomSecondPopupWindow;
import com.valdanix.widget.popup.OnPopupViewSimpleOperationListener;
import com.valdanix.widget.popup.PopupBaseInfo;
import com.valdanix.widget.popup.PopupWindowView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransPortActivity extends CnBaseActivity {
    private PieChartManager mPieChartManager;
    private PieChart chart_view;
    TextView tv_statistics_type;
    /**
     * Text for the tapped slice; it is reset to empty each time a response is parsed.
     */
    TextView tv_select_value;
    /**
     * Selected popup position; 0 groups by area and anything else groups by isSecondLT.
     */
    int type;
    /**
     * Running total of the current response's values; it is 0 before any data arrives.
     */
    float allSize;
    private PopupWindowView mImageTypeSelectPopup;

    @Override
    public int getContentViewById() {
        return R.layout.activity_trans_port;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    void init() {
        mActionBar.setTitle("基础设施");
        chart_view = (PieChart) findViewById(R.id.chart_view);
        // The manager wraps chart_view, so the chart lookup has to come first.
        mPieChartManager = new PieChartManager(chart_view);
        tv_statistics_type = (TextView) findViewById(R.id.tv_statistics_type);
        tv_select_value = (TextView) findViewById(com.valdanix.vb.R.id.tv_select_value);
        // The popup is one third of the screen wide, and selections go through the listener below,
        // which updates type.
        mImageTypeSelectPopup = new CustomSecondPopupWindow.PopupBuild(this).setWidth(ScreenUtils.getScreenWidth(mContext) / 3).setListener(mOnPopupViewSimpleOperationListener).build();
        mImageTypeSelectPopup.addData(TransportType.getSelectData());
        mImageTypeSelectPopup.setWindowListener(this);
        // Legend, value style and tap listener are configured before data is requested.
        initTableConfig();
        reqGetLiveData();
        tv_statistics_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageTypeSelectPopup.showAsDropDown(tv_statistics_type, 0, 2);
            }
        });

    }

    private OnPopupViewSimpleOperationListener mOnPopupViewSimpleOperationListener = new OnPopupViewSimpleOperationListener() {

        @Override
        public void onClick(boolean isInit, int position, PopupBaseInfo info, String strName) {
            // The position is stored before the request so that the new groupType is sent.
            type = position;
            tv_statistics_type.setText(strName);
            // isInit is not checked here, so any callback, initial ones included, sends a request.
            reqGetLiveData();
        }

        @Override
        public void onError(int type) {

        }
    };

    /**
     * 配置饼图图例与选中监听
     */
    private void initTableConfig() {
        mPieChartManager.animate(1000);
        Legend l = mPieChartManager.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        mPieChartManager.setDataValueStyle(Color.BLACK, ChartsConstants.TEXT_SIZE);
        chart_view.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry mPieEntry = (PieEntry) e;
                // A zero total means there is nothing to divide by, so the text is skipped. For
                // example, a value of 2 out of a total of 8 prints the label followed by 25.0%.
                if (allSize != 0) {
                    tv_select_value.setText(mPieEntry.getLabel() + "  " + String.format("%.1f", mPieEntry.getValue() * 100 / allSize) + "%");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initData(List<PieDataBean> mpieDatas) {
        // Converts the beans into entries; the labels are the names that reqGetLiveData already
        // extended with counts.
        List<PieEntry> entries = ChartEntryUtil.getPieEntryList(mpieDatas);

        // Slice gap is 3, selection shift is 5, colors come from ChartColors.COLORS, and the data
        // set label is empty.
        PieDataSet dataSet = new PieDataSetBuilder.Builder(entries, "")
                .setSliceSpace(3f)
                .setSelectionShift(5f)
                .setColors(ChartColors.COLORS)
                .create();
        mPieChartManager.setData(dataSet, true, true);
        //显示图表
        mPieChartManager.show();
    }

    /**
     * 按分组类型获取中转站统计数据
     */
    public void reqGetLiveData() {
        Map<String, Object> params = new HashMap<>();
        // Position 0 requests area grouping; all other positions request isSecondLT.
        if (type == 0) {
            params.put("groupType", "area");
        } else {
            params.put("groupType", "isSecondLT");
        }
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getLifeTransitCount", params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The outer "data" is an object whose own "data" field carries the list as a JSON
                // string.
                JSONObject mJSONObject = jsonObject.optJSONObject("data");
                if (JsonIsNullUtils.isNotEmpty(mJSONObject)) {
                    // A missing inner key gives an empty string, which Gson parses to null; that
                    // case is skipped below.
                    List<PieDataBean> dataInfo = new Gson().fromJson(mJSONObject.optString("data"), new TypeToken<List<PieDataBean>>() {
                    }.getType());
                    // The total restarts at zero for each response, and the stale selection text
                    // is removed.
                    allSize = 0;
                    tv_select_value.setText("");
                    if (dataInfo != null) {
                        for (PieDataBean mPieDataBean : dataInfo) {
                            // The value is summed before the name changes, and this float total
                            // drives the percentages.
                            allSize += mPieDataBean.value;
                            StringBuilder str = new StringBuilder();
                            // The count is truncated to int for the label only; for example, name
                            // B with value 4.0 becomes "B 4", or "B 4座" under area grouping.
                            str.append(mPieDataBean.name).append(" ").append((int) mPieDataBean.value);
                            // 按区域分组时数量后加单位
                            if (type == 0) {
                                str.append("座");
                            }
                            mPieDataBean.name = str.toString();
                        }
                        // This runs with whatever list was parsed, including an empty one; a null
                        // list leaves the previous chart in place.
                        initData(dataInfo);
                    }
                }
            }
        });
    }
}
