/*
 * Shows public-toilet counts as a pie chart grouped by area or by grade, with a drop-down that
 * switches the grouping. init wires the views, builds the popup, styles the chart and sends the
 * first request. reqGetLiveData fetches the counts, sums them into allSize and relabels each slice
 * before initData draws them. The shared fields type and allSize tie these steps together: type
 * picks the groupType that is sent, and allSize is the divisor the selection listener uses to turn
 * a tapped slice into a percentage.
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
import com.valdanix.app.czhw.jcss.bean.ToiletType;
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

public class ToiletActivity extends CnBaseActivity {
    private PieChartManager mPieChartManager;
    private PieChart chart_view;
    /**
     * Shows the label and share of the slice last tapped; it is cleared on every new response.
     */
    TextView tv_select_value;
    TextView tv_statistics_type;
    private PopupWindowView mImageTypeSelectPopup;
    /**
     * Popup position of the chosen grouping; 0 sends "area" and any other value sends "grade".
     */
    int type;
    /**
     * Sum of all slice values from the latest response, used as the percentage denominator; it
     * stays 0 until data arrives.
     */
    float allSize;

    @Override
    public int getContentViewById() {
        return R.layout.activity_toilet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    void init() {
        mActionBar.setTitle("基础设施");
        // The chart must be found before PieChartManager wraps it two lines below.
        chart_view = (PieChart) findViewById(R.id.chart_view);
        tv_select_value = (TextView) findViewById(com.valdanix.vb.R.id.tv_select_value);
        mPieChartManager = new PieChartManager(chart_view);
        tv_statistics_type = (TextView) findViewById(R.id.tv_statistics_type);
        // The popup is a third of the screen wide, and the listener set here writes type and the
        // label text.
        mImageTypeSelectPopup = new CustomSecondPopupWindow.PopupBuild(this).setWidth(ScreenUtils.getScreenWidth(mContext) / 3).setListener(mOnPopupViewSimpleOperationListener).build();
        mImageTypeSelectPopup.addData(ToiletType.getSelectData());
        mImageTypeSelectPopup.setWindowListener(this);
        // Chart style and the selection listener are set before the first request, so they are in
        // place when data is drawn.
        initTableConfig();
        // The first request uses the default type 0, which means area grouping.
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
            // The popup position becomes the grouping selector that reqGetLiveData reads.
            type = position;
            tv_statistics_type.setText(strName);
            // An initial callback only syncs the label, because init has already sent the first
            // request; a user choice reloads the chart.
            if (!isInit) {
                reqGetLiveData();
            }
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
                // The text is skipped when the total is zero, which avoids a division that would
                // print Infinity or NaN. For example, a slice of 3 out of a total of 12 shows its
                // label followed by 25.0%.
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
        // Each bean becomes one PieEntry, and the bean names, already rewritten with counts by
        // reqGetLiveData, become the slice labels.
        List<PieEntry> entries = ChartEntryUtil.getPieEntryList(mpieDatas);

        // The data set label is empty; slices are separated by 3, a tapped slice shifts out by 5,
        // and colors come from the shared palette.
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
     * 按分组类型获取公厕统计数据
     */
    public void reqGetLiveData() {
        Map<String, Object> params = new HashMap<>();
        // Only position 0 maps to area; every other position falls back to grade.
        if (type == 0) {
            params.put("groupType", "area");
        } else {
            params.put("groupType", "grade");
        }
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getWashRoomCount", params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The response nests the list: an object under "data" holds a JSON array string
                // under its own "data" key.
                JSONObject mJSONObject = jsonObject.optJSONObject("data");
                if (JsonIsNullUtils.isNotEmpty(mJSONObject)) {
                    // optString yields an empty string when the key is missing, and Gson returns
                    // null for empty input; the null check below handles that case.
                    List<PieDataBean> dataInfo = new Gson().fromJson(mJSONObject.optString("data"), new TypeToken<List<PieDataBean>>() {
                    }.getType());
                    // Reset before summing so totals from an earlier request don't carry over, and
                    // clear the old selection text, which would describe the previous data.
                    allSize = 0;
                    tv_select_value.setText("");
                    if (dataInfo != null) {
                        for (PieDataBean mPieDataBean : dataInfo) {
                            // The value is added before the label is rewritten, and this total
                            // feeds the percentage in the selection listener.
                            allSize += mPieDataBean.value;
                            StringBuilder str = new StringBuilder();
                            // For example, name A with value 5.0 becomes "A 5所". The cast
                            // truncates, so 5.7 would show as 5 while the slice still uses 5.7.
                            str.append(mPieDataBean.name).append(" ").append((int) mPieDataBean.value);
                            str.append("所");
                            mPieDataBean.name = str.toString();
                        }
                        // An empty list still reaches initData with no entries; when parsing gave
                        // null, nothing is redrawn and the previous chart stays.
                        initData(dataInfo);
                    }
                }
            }
        });
    }


}
