/*
 * Shows collection point counts as a pie chart. init builds the chart manager and a type popup,
 * styles the legend and slice listener, then fetches once. A popup pick relabels the type text and
 * fetches again with the same empty parameter map. Each response sums the values into allSize,
 * renames every item to its name plus whole count, and rebuilds the chart. Tapping a slice shows
 * its share of allSize as a percentage.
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
import com.valdanix.app.czhw.jcss.bean.CollectPointType;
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

/**
 * 垃圾桶图层信息点
 */

public class CollectPointActivity extends CnBaseActivity {


    private PieChart chart_view;
    private PieChartManager mPieChartManager;
    private PopupWindowView mImageTypeSelectPopup;
    /**
     * Type label that opens the popup, and the text showing the tapped slice's share.
     */
    TextView tv_statistics_type,tv_select_value;

    /**
     * Sum of all item values from the last parsed response; it is 0 before any data, which the
     * slice listener checks before dividing.
     */
    float allSize;
    @Override
    public int getContentViewById() {
        return R.layout.activity_collect_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    void init() {
        mActionBar.setTitle("基础设施");
        chart_view = (PieChart) findViewById(R.id.chart_view);
        // All chart styling and data go through this manager, which wraps chart_view.
        mPieChartManager = new PieChartManager(chart_view);
        tv_statistics_type = (TextView) findViewById(R.id.tv_statistics_type);
        tv_select_value = (TextView) findViewById(com.valdanix.vb.R.id.tv_select_value);

        // Popup width is a third of the screen width.
        mImageTypeSelectPopup = new CustomSecondPopupWindow.PopupBuild(this)
               .setWidth(ScreenUtils.getScreenWidth(mContext) / 3)
               .setListener(mOnPopupViewSimpleOperationListener).build();
      
       mImageTypeSelectPopup.addData(CollectPointType.getSelectData());

	mImageTypeSelectPopup.setWindowListener(this);

        // Chart setup runs before the first request so the legend, value text style and slice
        // listener are in place when data arrives.
        initTableConfig();
        reqGetLiveData();
        tv_statistics_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageTypeSelectPopup.showAsDropDown(tv_statistics_type, 0, 2);
			}
		});
    }


    private OnPopupViewSimpleOperationListener mOnPopupViewSimpleOperationListener = new OnPopupViewSimpleOperationListener() {        @Override
        public void onClick(boolean isInit, int index, PopupBaseInfo infos, String strName) {
     	tv_statistics_type.setText(strName);
    	 // No parameter depends on the choice, so this repeats the same fetch; the chosen name
    	 // only changes the label.
    	 reqGetLiveData();
        }        @Override
        public void onError(int action) {
        }
    };


    private void initTableConfig() {
        mPieChartManager.animate(1000);
        Legend l = mPieChartManager.getLegend();
        // The legend sits below the chart, left aligned, with entries laid out left to right
        // outside the drawing area.
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        //初始化数据值文字样式
        mPieChartManager.setDataValueStyle(Color.BLACK, ChartsConstants.TEXT_SIZE);

        //图表选中点
        chart_view.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entries here come from a PieDataSet, so the cast to PieEntry holds for this
                // chart.
                PieEntry mPieEntry = (PieEntry) e;
                // Skips the text when allSize is 0 to avoid dividing by zero. Example: a slice of
                // 30 out of allSize 120 gives 30*100/120 = 25.0, shown as its label, two spaces
                // and 25.0%.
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


        // Converts the beans, with their renamed labels, into pie entries.
        List<PieEntry> mPieEntries = ChartEntryUtil.getPieEntryList(mpieDatas);
        // Slices are separated by 3 and shift out by 5 when selected, colored from
        // ChartColors.COLORS.
        PieDataSet mPieDataSet = new PieDataSetBuilder.Builder(mPieEntries, "")
                .setSliceSpace(3.0F)
                .setSelectionShift(5.0F)
                .setColors(ChartColors.COLORS)
                .create();
        //将数据传递进去
        mPieChartManager.setData(mPieDataSet, true, true);
        //显示
        mPieChartManager.show();
    }

    public void reqGetLiveData() {

        Map<String, Object> params = new HashMap<>();

        //收集点统计
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getCollectPointCount", params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The response nests twice: the outer data object holds another data field whose
                // text is the JSON array parsed below.
                JSONObject mJSONObject = jsonObject.optJSONObject("data");
                if (JsonIsNullUtils.isNotEmpty(mJSONObject)) {
                    List<PieDataBean> dataInfo = new Gson()
                            .fromJson(
                                    mJSONObject.optString("data"),
                                    new TypeToken<List<PieDataBean>>() {
                                    }.getType());
                    // Resetting before the sum keeps counts from an earlier response out of the
                    // percentages and clears the old slice text. This happens even when parsing
                    // yields null.
                    allSize = 0;
                    tv_select_value.setText("");
                	if(dataInfo!=null){
                		for (PieDataBean mPieDataBean : dataInfo) {
                            // Summed before renaming, so the total uses the raw float values.
                            allSize += mPieDataBean.value;
                            StringBuilder mStringBuilder= new StringBuilder();
                            // The label becomes the name, a space and the value cut to an int; for
                            // example, name A with value 12.7 becomes A 12.
                            mStringBuilder.append(mPieDataBean.name).append(" ").append((int)mPieDataBean.value);
                            mPieDataBean.name=mStringBuilder.toString();	
                		}
                		 // The chart is rebuilt only when the list parsed. Otherwise the previous
                		 // slices stay while allSize is 0, so tapping them shows no percentage.
                		 initData(dataInfo);
                	}
                }

            }
        });

    }
}
