/*
 * Wraps a radar chart: the constructor applies web, axis and legend styling and keeps its own
 * reference to the chart's y axis, which the y-axis setters then change. Data comes in as a ready
 * RadarData or as any number of RadarDataSets gathered into one RadarData, and show() redraws and
 * animates. The y axis starts fixed at 0 to 100 with hidden labels, so values outside that range
 * need setYAxisMaximum or setYAxisMinimum.
 */
package com.valdanix.chart.manager;

import android.graphics.Color;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 雷达图表管理器
 */

public class RadarChartManager extends BaseChartManager {

    /**
     * The wrapped chart, assigned only by the public constructor.
     */
    private RadarChart mChart;
    /**
     * Captured in initDataStyle; every y-axis setter below writes to it, and getYAxis returns it
     * for settings with no wrapper here.
     */
    private YAxis mYAxis;

    private RadarChartManager() {
    }

    /**
     * @param chart 图表
     */
    public RadarChartManager(RadarChart chart) {
        mChart = chart;
        initDataStyle();
    }

    public RadarChart getChart() {
        return mChart;
    }

    public YAxis getYAxis(){
        return mYAxis;
    }

    /**
     * 生成一个数据
     *
     * @param data RadarData数据
     */
    public void setData(RadarData data) {
        mChart.setData(data);
    }

    /**
     * 生成多个数据
     *
     * @param datas RadarDataSet数据
     */
    public void setData(RadarDataSet... datas) {
        // The sets are copied into a mutable ArrayList; with no arguments the chart gets a
        // RadarData with no sets.
        List<IRadarDataSet> list = new ArrayList<>(Arrays.asList(datas));

        RadarData lineData = new RadarData(list);
        mChart.setData(lineData);
    }

    /**
     * 初始化图表样式
     */
    private void initDataStyle() {
        mChart.setNoDataText(ChartsConstants.NODATATEXT);
        mChart.getDescription().setEnabled(false);
        mChart.setWebLineWidth(1f);
        mChart.setWebColor(Color.LTGRAY);
        mChart.setWebLineWidthInner(1f);
        mChart.setWebColorInner(Color.LTGRAY);
        // Web alpha 100 of 255 draws the light grey spokes and rings partly transparent.
        mChart.setWebAlpha(100);

        mChart.setDragDecelerationEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.5f);


        //x轴
        mXAxis = mChart.getXAxis();
        mXAxis.setTextSize(9f);
        mXAxis.setYOffset(0f);
        mXAxis.setXOffset(0f);
        mXAxis.setTextColor(Color.BLACK);

        //y轴
        mYAxis = mChart.getYAxis();
        // Requests 5 labels without forcing the exact count, so the axis may choose round
        // intervals instead.
        mYAxis.setLabelCount(5,false);
        mYAxis.setTextSize(9f);
        mYAxis.setAxisMinimum(0f);
        // With the fixed range 0 to 100, values above 100 are drawn beyond the outer ring unless
        // the maximum is raised with setYAxisMaximum.
        mYAxis.setAxisMaximum(100f);
        // Labels are hidden, so the label count, size and formatter only show once labels are
        // turned back on through getYAxis.
        mYAxis.setDrawLabels(false);

        //图例
        mLegend = mChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP); // 垂直对齐方式
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER); // 水平对齐方式
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL); // 设置图例方向
        mLegend.setDrawInside(false);

        mLegend.setXEntrySpace(7f); // 水平间距
        mLegend.setYEntrySpace(5f); // 垂直间距

        // Legend text is white; it can only be read against a darker background, which
        // setBackgroundColor can provide.
        mLegend.setTextColor(Color.WHITE);

    }

    /**
     * 设置MarkerView
     */
    public void setMarker(IMarker marker) {
        mChart.setMarker(marker);
    }

    /**
     * 启动 Y 轴动画
     *
     * @param animateTime 动画时间
     */
    public void animateY(int animateTime) {
        mChart.animateY(animateTime); // 立即执行的动画,y轴
    }

    /**
     * 启动 X 轴动画
     *
     * @param animateTime 动画时间
     */
    public void animateX(int animateTime) {
        mChart.animateX(animateTime); // 立即执行的动画,x轴
    }

    /**
     * @param x 单位ms
     * @param y 单位ms
     * @description:动画速度
     */
    public void animateXY(int x, int y) {
        mChart.animateXY(x, y);// 立即执行的动画,xy轴
    }

    /**
     * 设置y轴最大值
     *
     * @param max
     */
    public void setYAxisMaximum(float max) {
        // Replaces the fixed maximum of 100 set in initDataStyle.
        mYAxis.setAxisMaximum(max);
    }

    /**
     * 设置y轴最小值
     *
     * @param min
     */
    public void setYAxisMinimum(float min) {
        // Replaces the minimum of 0 set in initDataStyle.
        mYAxis.setAxisMinimum(min);
    }

    /**
     * @description:设置y轴值格式
     * @param: [IAxisValueFormatter]
     * @return: null
     */
    public void setYAisFormartter(IAxisValueFormatter formartter) {
        mYAxis.setValueFormatter(formartter);
    }

    /**
     * @description:设置y轴最小区间大小
     * @param: [y轴最小区间大小]
     * @return: null
     */
    public void setYAisGranularity(float granularity) {
        // The axis will not place labels closer together than this step.
        mYAxis.setGranularity(granularity);
    }

    /**
     * @description:设置是否绘制y轴的网格线
     * @param: [enable]
     * @return: null
     */
    public void setYDrawGridLines(boolean enable) {
        mYAxis.setDrawGridLines(enable);
    }

    /**
     * 在y轴上添加限制线（阈值线）
     * @param limitLine
     */
    public void addLimitLine(LimitLine limitLine) {
        mYAxis.addLimitLine(limitLine);
        // Limit lines are drawn behind the data shapes; the setting applies to every limit line on
        // the axis, not just the one added.
        mYAxis.setDrawLimitLinesBehindData(true);
    }

    /**
     * 刷新并以动画显示
     */
    public void show() {
        mChart.invalidate();
        // The chart is invalidated first so new data is laid out, then both directions animate for
        // ANIMATE_TIME.
        mChart.animateXY(ChartsConstants.ANIMATE_TIME,ChartsConstants.ANIMATE_TIME);// 立即执行的动画,x、y轴
    }

    /**
     * 设置背景色
     */
    public void setBackgroundColor(int color) {
        mChart.setBackgroundColor(color);
    }

    /**
     * @description:设置监听器
     * @param: [OnChartValueSelectedListener]
     * @return: null
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // The listener receives selection events for entries of any radar set.
        mChart.setOnChartValueSelectedListener(listener);
    }
}
