/*
 * Wraps a pie chart: the constructor applies percent-based, label-free styling with a top-centred
 * legend, and the setData overloads build PieData with slice spacing, a selection shift and a
 * percent formatter. The three-argument setData is the core path, and the shorter overloads
 * default to values inside the slices with entry labels shown. The hole and half-circle helpers
 * change the chart's look on request, and show() redraws and animates after data is set.
 */
package com.valdanix.chart.manager;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.formatter.MyPercentFormatter;

/**
 * 饼状图表管理器
 */

public class PieChartManager extends BasicChartManager {

    /**
     * The wrapped chart, assigned only by the public constructor.
     */
    private PieChart mChart;//图表对象

    private PieChartManager(){};

    /**
     * @description:构造函数 
     * @param: [mChart]
     * @return: null
     */
    public PieChartManager(PieChart chart){
        mChart = chart;
        initDataStyle();
    }

    /**
     * @description:获得图表
     */
    public PieChart getChart() {
        return mChart;
    }

    /**
     * @description:初始化数据样式
     */
    private void initDataStyle() {
        mChart.setNoDataText(ChartsConstants.NODATATEXT);
        mChart.setEntryLabelColor(ChartsConstants.TEXT_COLOR);

        // Slice values are turned into percentages of the total before formatting, e.g. values 1,
        // 1 and 2 display as 25, 25 and 50.
        mChart.setUsePercentValues(true);//使用百分比
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 5, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);

        //设置数据样式
        mChart.setExtraOffsets(5,0,5,0);
        mChart.setDrawHoleEnabled(false);
        mChart.setDrawCenterText(false);

        // Rotation 0 starts the first slice at the right-hand side; touch rotation stays enabled.
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDragDecelerationEnabled(true);
        // This later friction value replaces the 0.95 set above.
        mChart.setDragDecelerationFrictionCoef(0.5f);  //设置摩擦系数，取值在[0, 1)之间，值越大减速越慢
        // Entry labels start off; setData turns them back on by default through its isShowTitle
        // argument.
        mChart.setDrawEntryLabels(false); //是否绘制title

        //图例
        mLegend = mChart.getLegend();
        setLegend(
                Legend.LegendOrientation.HORIZONTAL,
                Legend.LegendVerticalAlignment.TOP,
                Legend.LegendHorizontalAlignment.CENTER,false);
        mLegend.setWordWrapEnabled(true);
        mLegend.setXEntrySpace(7f); // 水平间距
        mLegend.setYEntrySpace(0f); // 垂直间距
        mLegend.setYOffset(0f); //偏移量

    }

    //---饼状图设置属性---------------------------------------------------------------------------
    /**
     * @description:设置中间的空圈
     * @param: [text, textColor, color]
     * @return: null
     */
    public void setHole(CharSequence text, int textColor, int color) {
        // The hole and the centre text are turned on together, since initDataStyle left both off.
        mChart.setDrawHoleEnabled(true);//显示中间的空圈
        mChart.setDrawCenterText(true);// 显示中心文字
        mChart.setCenterText(text); // 中心文字
        mChart.setCenterTextColor(textColor); // 中心文字颜色
        mChart.setHoleColor(color); // 设置中间圆的颜色

        // Radii are percentages of the pie radius: the hole covers 58 and the white ring with
        // alpha 100 of 255 reaches 61, leaving a 3 percent translucent band around the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(100);

    }

    /**
     * @description:设置数据
     * @param: [PieData]
     * @return: null
     */
    public void setData(PieData data) {
        mChart.setData(data);
    }

    /**
     * @description:设置数据
     * @param: [PieDataSet]
     * @return: null
     */
    public void setData(PieDataSet dataSet) {
        // Defaults to values drawn inside the slices, with entry labels shown.
        setData(dataSet, false, true);
    }

    /**
     * @description:设置数据
     * @param: [PieDataSet, boolean]
     * @return: null
     */
    public void setData(PieDataSet dataSet, boolean isShowOut) {
        // Entry labels stay shown; only the value position is chosen by the caller.
        setData(dataSet, isShowOut, true);
    }


    /**
     * @description:设置数据
     * @param: [dataSet, isShowOut, isShowTitle]
     * @return: null
     */
    public void setData(PieDataSet dataSet, boolean isShowOut, boolean isShowTitle) {
        // The PieData keeps a reference to dataSet, so the slice styling applied to dataSet after
        // this line still takes effect.
        PieData data = new PieData(dataSet);
        // Slices are separated by 3, and a tapped slice moves outward by 5.
        dataSet.setSliceSpace(3f);
        //设置点击被选中时放大多远
        dataSet.setSelectionShift(5f);
        data.setValueFormatter(new MyPercentFormatter());
        data.setValueTextSize(ChartsConstants.TEXT_SIZE); //文字的大小

        // Outside values get a two-part connector line that starts at 70 percent of the radius,
        // with segment lengths of 0.3 and 0.4.
        if (isShowOut) {
            //数值显示在饼外，用线连接
            //连线起点的位置（半径的百分比）
            dataSet.setValueLinePart1OffsetPercentage(70f);
            //第一段连线的长度
            dataSet.setValueLinePart1Length(0.3f);
            //第二段连线的长度
            dataSet.setValueLinePart2Length(0.4f);
            //y值显示在外侧
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            //x值显示在外侧
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            // Outside text uses TEXT_COLOR, since it sits on the background rather than on a
            // slice.
            data.setValueTextColor(ChartsConstants.TEXT_COLOR);
        } else {
            // Inside the slices both values and entry labels turn white, replacing the TEXT_COLOR
            // label colour from initDataStyle; the labels stay white in later calls that show
            // values outside.
            data.setValueTextColor(Color.WHITE);
            mChart.setEntryLabelColor(Color.WHITE);
        }
        // Applied on every call, so it also overrides an earlier setDrawEntryLabels.
        mChart.setDrawEntryLabels(isShowTitle);//是否绘制title
        mChart.setData(data);
    }



    //---对外图表的操作----------------------------------------------------------------------------------
    /*
     * 刷新并以动画显示
     */
    public void show() {
        // The chart is invalidated first so new data is laid out, then it animates for
        // ANIMATE_TIME in both directions.
        mChart.invalidate();
        mChart.animateXY(ChartsConstants.ANIMATE_TIME,ChartsConstants.ANIMATE_TIME);
    }

    /**
     * @description:设置饼状图动画持续时间
     * @param: [time]
     * @return: null
     */
    public void animate(int time){
        // Animates both directions for the same time in ms, without invalidating first.
        mChart.animateXY(time,time);
    }

    /**
     * @description:设置Data值的样式，就是title的样式
     * @param: [OnValColor, OnValSize]
     * @return: null
     */
    public void setDataValueStyle(int OnValColor,float OnValSize){
        // Changes only the entry labels, the slice titles, not the value text set by setData.
        mChart.setEntryLabelColor(OnValColor);
        mChart.setEntryLabelTextSize(OnValSize);
    }

    /**
     * @description:设置是否绘饼的title
     * @param: [enable]
     * @return: null
     */
    public void setDrawEntryLabels(boolean enable){
        mChart.setDrawEntryLabels(enable);
    }

    /**
     * @description:美化控件半侧样式
     * @param: []
     * @return: null
     */
    public void setHalfStyle(){
        // Only 180 degrees of the circle are drawn, and starting the rotation at 180 puts that
        // half above the centre.
        mChart.setMaxAngle(180f); // HALF CHART  这样后只显示半圈
        mChart.setRotationAngle(180f);
        // Rotation is turned off so touch cannot turn the half circle away from that position.
        mChart.setRotationEnabled(false);
        // Moves the centre text up by 20 so it sits inside the drawn half.
        mChart.setCenterTextOffset(0, -20);
    }

    /**
     * @description:设置监听器
     * @param: [OnChartValueSelectedListener]
     * @return: null
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mChart.setOnChartValueSelectedListener(listener);
    }

}
