/*
 * Wraps an MPAndroidChart ScatterChart. The constructor stores the chart and immediately applies a
 * fixed style: no description, a bottom x axis stepping by 1, a left y axis starting at 0 with
 * large-value labels, a hidden right axis, and a centered top legend. Callers then pass data
 * through one of the setData overloads and call show to redraw and animate. The other public
 * methods forward single settings to the chart. The axis and legend objects are stored in fields
 * of BaseChartManager, so the base class reaches the same instances this class configured.
 */
package com.valdanix.chart.manager;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;

import java.util.List;

public class ScatterChartManager extends BaseChartManager {

    /**
     * Every method acts on this chart. It is set once by the public constructor and never checked
     * for null.
     */
    private ScatterChart mChart;

    /**
     * Being private, this constructor prevents building a manager without a chart. It would leave
     * mChart null.
     */
    private ScatterChartManager() {

    }

    public ScatterChartManager(ScatterChart lineChart) {
        this.mChart = lineChart;
        // Styling runs inside the constructor, so data set later is drawn with these settings. A
        // null chart fails here on its first call.
        initDataStyle();
    }

    public ScatterChart getChart() {
        return mChart;
    }

    private void initDataStyle() {

        //无数据时的提示文字
        mChart.setNoDataText(ChartsConstants.NODATATEXT);
        //不绘制网格背景
        mChart.setDrawGridBackground(false);

        //表格的描述 （一般设置不启用）
        Description description = mChart.getDescription();
        description.setEnabled(false);

        //图的四周是否加边框
        mChart.setDrawBorders(false);

        //表格的右Y轴线
        mChart.getAxisRight().setDrawAxisLine(false);
        //右边Y轴的网格线
        mChart.getAxisRight().setDrawGridLines(false);

        //触摸使能
        mChart.setTouchEnabled(true);
        //拖动与缩放
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        //双指缩放
        mChart.setPinchZoom(true);
        //禁用双击缩放
        mChart.setDoubleTapToZoomEnabled(false);

        //拖动减速惯性
        mChart.setDragDecelerationEnabled(true);
        // This is the friction applied to the fling after a drag is released. Lower values make
        // the chart stop sooner.
        mChart.setDragDecelerationFrictionCoef(0.5f);

        // mXAxis, mLeftYAxis, mRightYAxis and mLegend are not declared in this class; they are
        // inherited from BaseChartManager.
        mXAxis = mChart.getXAxis();
        //将下面X轴线放在底部
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不绘制X轴网格线
        mXAxis.setDrawGridLines(false);
        //X轴最小间隔为1
        mXAxis.setGranularity(1f);
        //X轴线
        mXAxis.setDrawAxisLine(true);

        mLeftYAxis = mChart.getAxisLeft();
        // The left axis is fixed to start at 0 rather than at the data minimum.
        mLeftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //顶部留白比例
        mLeftYAxis.setSpaceTop(ChartsConstants.TOP_VALUE);
        //最小值
        mLeftYAxis.setAxisMinimum(0f);
        //绘制零线
        mLeftYAxis.setDrawZeroLine(true);
        //左边Y轴线
        mLeftYAxis.setDrawAxisLine(true);
        // LargeValueFormatter shortens big numbers on the left axis labels, for example 1500 is
        // shown as 1.5k.
        LargeValueFormatter largeValueFormatter = new LargeValueFormatter();
        mLeftYAxis.setValueFormatter(largeValueFormatter);

        // The right axis gets the same range settings as the left one, although it is disabled at
        // the end of this block.
        mRightYAxis = mChart.getAxisRight();
        mRightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mRightYAxis.setSpaceTop(ChartsConstants.TOP_VALUE);
        mRightYAxis.setAxisMinimum(0f);
        mRightYAxis.setDrawZeroLine(true);
        //右边Y轴线
        mRightYAxis.setDrawAxisLine(true);
        //右侧Y轴不显示
        mRightYAxis.setEnabled(false);

        mLegend = mChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setDrawInside(false);
    }


    /**
     * 设置数据
     */
    public void setData(ScatterDataSet... dataSets) {
        // Each vararg set becomes one series of a new ScatterData, which replaces whatever data
        // the chart held before.
        ScatterData scatterData = new ScatterData(dataSets);
        mChart.setData(scatterData);
    }

    /**
     * 设置数据
     */
    public void setData(List<IScatterDataSet> dataSets) {
        ScatterData scatterData = new ScatterData(dataSets);
        mChart.setData(scatterData);
    }

    /**
     * 设置数据
     */
    public void setData(ScatterData scatterData) {
        // The prepared ScatterData is passed to the chart unchanged. Calling show afterwards
        // redraws the chart with it.
        mChart.setData(scatterData);
    }

    /**
     * 显示图表
     */
    public void show() {
        // invalidate redraws with the current data. animateXY then animates both axes over
        // ChartsConstants.ANIMATE_TIME milliseconds.
        mChart.invalidate();
        mChart.animateXY(ChartsConstants.ANIMATE_TIME, ChartsConstants.ANIMATE_TIME);

    }

    /**
     * Once more entries than this are visible, the chart stops drawing value labels.
     */
    public void setMaxVisibleValueCount(int maxNum) {
        mChart.setMaxVisibleValueCount(maxNum);
    }

    public void setMaxHighlightDistance(float distance) {
        // This is the largest distance in dp between a touch and an entry at which that entry
        // still gets highlighted.
        mChart.setMaxHighlightDistance(distance);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mChart.setOnChartValueSelectedListener(listener);
    }

}
