/*
 * Wraps one BarChart. The constructor applies a fixed style and stores the chart's axes and legend
 * in the inherited fields, which lets the BaseChartManager and BasicChartManager setters act on
 * this chart. Callers then pass data through one of the setData overloads, each of which ends in
 * mChart.setData after applying default label size, color, bar width or a formatter. They may then
 * group or restyle the bars, and finally call show() to redraw and animate. Every method reads
 * mChart, so the chart given at construction is used for the object's whole life.
 */
package com.valdanix.chart.manager;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.view.MyMarkerView;

import java.util.ArrayList;
import java.util.Arrays;

public class BarChartManager extends BaseChartManager{

    private BarChart mChart;

    /**
     * Kept private so that no manager exists without a chart; every method dereferences mChart.
     */
    private BarChartManager() {
    }

    public BarChartManager(BarChart chart) {
        mChart = chart;
        // Must run here, because it fills the axis and legend fields that the inherited setters
        // depend on.
        initDataStyle();
    }

    public BarChart getChart() {
        return mChart;
    }

    /**
     * 设置通用样式
     */
    private void initDataStyle() {
        //空数据时显示的文本
        mChart.setNoDataText(ChartsConstants.NODATATEXT);
        //是否可以缩放x、y轴
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(true);
        //是否可以拖动
        mChart.setDragEnabled(true);
        //设置缩放
        mChart.setFitBars(true);
        //设置按比例放大内容
        mChart.setPinchZoom(true);
        //禁止双击缩放
        mChart.setDoubleTapToZoomEnabled(false);
        //设置滑动延迟
        mChart.setDragDecelerationEnabled(true);
        //滑动摩擦阻力系数（0~1），系数越小，摩擦力越大
        mChart.setDragDecelerationFrictionCoef(0.5f);
        //设置是否在条之间绘制（显示）阴影
        mChart.setDrawBarShadow(false);
        //设置值显示在上面
        mChart.setDrawValueAboveBar(true);
        //设置描述
        mChart.getDescription().setEnabled(false);
        //设置最大可见的个数
        mChart.setMaxVisibleValueCount(ChartsConstants.MAX_SHOW_NUM);
        mChart.setDrawBarShadow(false);
        // With stacked bars, a tap highlights the single stack segment rather than the whole bar.
        mChart.setHighlightFullBarEnabled(false);
        mChart.setDrawGridBackground(false);
        //设置X轴相关属性
        mXAxis = mChart.getXAxis();
        // Storing the axis in mXAxis hands it to the inherited X-axis setters.
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawGridLines(false);
        // A step of 1 keeps labels on whole x values, one per bar index, even when zoomed in.
        mXAxis.setGranularity(1f);
        mXAxis.setDrawAxisLine(true); // draw x-axis line
        // Centered labels sit between tick positions, which suits groups laid out by setGroupBars.
        mXAxis.setCenterAxisLabels(true);
        //设置Y轴相关属性
        mLeftYAxis = mChart.getAxisLeft();
        mLeftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mLeftYAxis.setSpaceTop(ChartsConstants.TOP_VALUE);
        // Bars grow from zero; values below zero fall outside the axis until setLeftAxisMinimum
        // lowers the minimum.
        mLeftYAxis.setAxisMinimum(0);
        // Abbreviates large ticks; for example, 1500 shows as 1.5k.
        mLeftYAxis.setValueFormatter(new LargeValueFormatter());
        mRightYAxis = mChart.getAxisRight();
        mRightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mRightYAxis.setAxisMinimum(0);
        // The right axis is configured but hidden; setRigthYAisEnable or setRigthYAisEmpty in the
        // base class turns it on.
        mRightYAxis.setEnabled(false);
        //设置图例相关属性
        mLegend = mChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL); //横向排列
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setDrawInside(false);
        //设置是否换行
        mLegend.setWordWrapEnabled(true);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(0f);
        mLegend.setYOffset(0f);
    }


    /**
     * 将多组柱子分组排列
     */
    public void setGroupBars(float fromX, float groupSpace, float barSpace) {
        // Needs data already set, so call it after setData. For groups to line up with the step-1
        // grid, sets * (barWidth + barSpace) + groupSpace should equal 1. For example, 2 sets with
        // barWidth 0.45, barSpace 0.02 and groupSpace 0.06 give 2 * 0.47 + 0.06 = 1.0.
        mChart.groupBars(fromX, groupSpace, barSpace);
    }


    /**
     * 单组柱状图
     *
     * @param barDataSet
     */
    public void setData(BarDataSet barDataSet) {
        // Uses the default bar width 0.9 and text size 11.
        setData(ChartsConstants.BAR_WIDTH, ChartsConstants.TEXT_SIZE, barDataSet);
    }

    /**
     * 设置多柱状图的数据，为BarDataSet，可以设置柱的宽度和标签文字大小
     *
     * @param barWidth
     * @param textSize
     * @param barDataSets
     */
    public void setData(float barWidth, float textSize, BarDataSet... barDataSets) {
        // Copies the varargs array into a list for BarData; with no arguments the data holds no
        // sets.
        ArrayList<IBarDataSet> dataSets = new ArrayList<>(Arrays.asList(barDataSets));
        BarData data = new BarData(dataSets);
        data.setValueTextColor(ChartsConstants.TEXT_COLOR); //设置字体颜色
        data.setValueTextSize(textSize); //设置字体大小
        data.setBarWidth(barWidth); //设置每个柱子的宽度
        mChart.setData(data);
    }

    /**
     * 设置柱状图的数据(有标签的数据格式转换)，为BarDataSet，可以设置格式转换器
     *
     * @param valueFormatter
     * @param barDataSet
     */
    public void setData(IValueFormatter valueFormatter, BarDataSet barDataSet) {
        // Same defaults as the single-set setData, except that labels go through valueFormatter.
        setData(valueFormatter, ChartsConstants.BAR_WIDTH, barDataSet);
    }

    /**
     * 设置多柱状图的数据(有标签的数据格式转换)，为BarDataSet，可以设置柱的宽度、格式转换器
     *
     * @param valueFormatter
     * @param barWidth
     * @param barDataSets
     */
    public void setData(IValueFormatter valueFormatter, float barWidth, BarDataSet... barDataSets) {
        ArrayList<IBarDataSet> dataSets = new ArrayList<>(Arrays.asList(barDataSets));
        BarData data = new BarData(dataSets); //将 BarDataSet 转换为 BarData
        data.setBarWidth(barWidth); //设置每个柱子的宽度
        // Label color and size are not parameters here; the BarData overload below sets them to
        // the shared defaults.
        setData(data, valueFormatter);
    }

    /**
     * 设置多柱状图的数据（有标签的数据格式转换），为BarData，可以设置格式转换器
     *
     * @param barData
     * @param valueFormatter
     */
    public void setData(BarData barData, IValueFormatter valueFormatter) {
        barData.setValueTextColor(ChartsConstants.TEXT_COLOR); //设置字体颜色
        barData.setValueTextSize(ChartsConstants.TEXT_SIZE); //设置字体大小
        // A null formatter keeps whatever formatter the data sets already have.
        if (valueFormatter != null) {
            barData.setValueFormatter(valueFormatter);
        }
        mChart.setData(barData);
    }

    /**
     * 设置多柱状图的数据，为BarData，使用默认的标签文字颜色和大小
     *
     * @param data
     */
    public void setData(BarData data) {
        // Leaves the bar width and formatter as the BarData already holds them.
        data.setValueTextColor(ChartsConstants.TEXT_COLOR); //设置字体颜色
        data.setValueTextSize(ChartsConstants.TEXT_SIZE); //设置字体大小
        mChart.setData(data);
    }

    //设置MarkerView
    public void setMarker(IMarker marker) {
        mChart.setMarker(marker);
    }

    //设置MarkerView
    public void setMarker(Context context, int layoutResouce) {
        // Linking the marker to the chart lets MPAndroidChart's MarkerView keep it within the
        // chart when it is drawn near an edge.
        MyMarkerView mv = new MyMarkerView(context, layoutResouce);
        // set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);
    }

    //设置Y轴动画
    public void animateY(int time) {
        mChart.animateY(time);
    }

    //设置X轴动画
    public void animateX(int time) {
        mChart.animateX(time);
    }

    //设置XY轴动画
    public void animateXY(int timeX, int timeY) {
        mChart.animateXY(timeX, timeY);
    }

    //设置缩放
    public void setFitBars(boolean fitBars){
        mChart.setFitBars(fitBars);
    }

    public void show() {
        // Redraws first, then runs a 1000 ms animation on both axes; call it after data and
        // styling are in place.
        mChart.invalidate();
        //设置XY轴的动画
        mChart.animateXY(ChartsConstants.ANIMATE_TIME, ChartsConstants.ANIMATE_TIME);
    }

    /**
     * 设置可以显示值的个数
     *
     * @param count
     */
    public void setMaxVisibleValueCount(int count) {
        mChart.setMaxVisibleValueCount(count);
    }

    /**
     * 设置值是否在柱状图上面，默认为true
     *
     * @param enabled
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mChart.setDrawValueAboveBar(enabled);
    }

    /**
     * 设置柱子上面标签颜色
     *
     * @param color
     */
    public void setValueTextColor(int color) {
        // Acts only once data with at least one set exists, and every setData overload resets the
        // color to the default, so call it after setData.
        if (mChart.getData() != null && mChart.getBarData().getDataSetCount() > 0) {
            mChart.getBarData().setValueTextColor(color);
        }
    }

    /**
     * 添加值选中监听器
     *
     * @param onChartValueSelectedListener
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        mChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }


}
