/*
 * Configures a candlestick chart from the charting library and feeds it candle data. The
 * constructor stores the chart and at once applies a fixed style: touch, drag and pinch zoom on,
 * double-tap zoom off, an x axis at the bottom, a left y axis starting at zero with large-number
 * labels, a hidden right axis and a top-centred legend. Callers then pass data through one of the
 * setData overloads and call show() to redraw and animate. The remaining methods forward single
 * settings straight to the wrapped chart.
 */
package com.valdanix.chart.manager;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;

import java.util.List;

/**
 * K线图表管理器
 */
public class CandleChartManager extends BaseChartManager {

    /**
     * The wrapped chart; every method of the class reads or changes it, and only the public
     * constructor sets it.
     */
    private CandleStickChart mChart;//K线图表对象

    private CandleChartManager() {
    }

    /**
     * @description:构造函数
     * @param: [CandleStickChart]
     * @return: null
     */
    public CandleChartManager(CandleStickChart chart) {
        mChart = chart;
        // Styling runs after the chart is stored because initDataStyle dereferences mChart, so a
        // null chart fails here with a NullPointerException.
        initDataStyle();
    }

    /**
     * @description:获得图表
     */
    public CandleStickChart getChart() {
        return mChart;
    }

    /**
     * @description:初始化数据样式
     */
    private void initDataStyle() {
        mChart.setNoDataText(ChartsConstants.NODATATEXT);//无数据时显示的文字
        mChart.setDrawGridBackground(false); // 绘制图表的背景
        mChart.getDescription().setEnabled(false);//不显示描述

        mChart.setDrawBorders(false);  //不绘制边线

        // These right-axis calls change the same axis object that is later stored in mRightYAxis
        // and disabled, so they only matter if that axis is enabled again.
        mChart.getAxisRight().setDrawAxisLine(false);//不显示右边的实线
        mChart.getAxisRight().setDrawGridLines(false); // 是否绘制矩形中的横向线条

        mChart.setTouchEnabled(true);// 设置是否可以触摸
        mChart.setDragEnabled(true);// if disabled, scrolling is disabled
        mChart.setScaleEnabled(true);// 是否可以缩放
        mChart.setPinchZoom(true);  //设置x轴和y轴能否同时缩放。默认是否  
        mChart.setDoubleTapToZoomEnabled(false);  //设置是否可以通过双击屏幕放大图表。默认是true

        mChart.setDragDecelerationEnabled(true);   //拖拽滚动时，手放开是否会持续滚动，默认是true（false是拖到哪是哪，线马上停止）
        // With deceleration on, the coefficient lies in [0,1): lower values stop a fling sooner,
        // higher ones let it glide longer.
        mChart.setDragDecelerationFrictionCoef(0.5f);     //与上面那个属性配合，持续滚动时的速度快慢，[0,1) 0代表立即停止

        //x轴
        mXAxis = mChart.getXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴显示的位置
        mXAxis.setDrawGridLines(false); // 是否绘制X轴上的网格线（value）
        // Granularity 1 keeps x labels at least one unit apart, so zooming in does not label the
        // same integer index twice.
        mXAxis.setGranularity(1f); // 设置最小的区间，避免标签的重复
        mXAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线，即含有坐标的那条线

        //y轴
        //---------左y轴
        mLeftYAxis = mChart.getAxisLeft();
        mLeftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // 将Y轴的标示置于Y轴内侧还是外侧(其实分别是左右侧)
        mLeftYAxis.setSpaceTop(ChartsConstants.TOP_VALUE); // 相对上方边框的控件百分比（防止相同值时图标到顶部）
        // Pinning the minimum at 0 keeps zero on the axis however high the prices are, e.g.
        // candles between 100 and 105 sit in a thin band near the top.
        mLeftYAxis.setAxisMinimum(0f); // 设置Y轴最小值
        mLeftYAxis.setDrawZeroLine(true);  //绘制0线
        mLeftYAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线，即含有坐标的那条线

        // LargeValueFormatter shortens big values with a suffix, e.g. 1500000 is shown as 1.5m.
        mLeftYAxis.setValueFormatter(new LargeValueFormatter());  //设置y轴值格式

        //----------右y轴（设置样式后不显示）
        mRightYAxis = mChart.getAxisRight();
        mRightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // 将Y轴的标示置于Y轴内侧还是外侧(其实分别是左右侧)
        mRightYAxis.setSpaceTop(ChartsConstants.TOP_VALUE); // 相对上方边框的控件百分比（防止相同值时图标到顶部）
        mRightYAxis.setAxisMinimum(0f); // 设置Y轴最小值
        mRightYAxis.setDrawZeroLine(true);  //绘制0线
        mRightYAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线，即含有坐标的那条线
        // Disabling the axis after styling it means nothing of the right axis is drawn, while the
        // settings above are kept for when it is enabled again.
        mRightYAxis.setEnabled(false);//是否绘制轴

        //获取图例
        mLegend = mChart.getLegend(); // 设置比例图标示，就是那个一组Y的value的
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP); // 垂直对齐方式
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER); // 水平对齐方式
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL); // 设置图例方向
        mLegend.setForm(Legend.LegendForm.CIRCLE); // 图例形状
        // Keeping the legend outside the content area reserves space above the plot instead of
        // overlapping the candles.
        mLegend.setDrawInside(false);
    }
    
    //---对数据操作--------------------------------------------------------------------------------------
    /**
     * @description:生成一个数据
     * @param: [CandleDataSet...]
     * @return: null
     */
    public void setData(CandleDataSet... candleDataSets) {
        // All given sets go into one CandleData; with no arguments the chart receives data that
        // holds no sets.
        CandleData data = new CandleData(candleDataSets);
        // Value labels are only drawn while the number of visible entries stays below the chart's
        // max visible value count, which setMaxVisibleValueCount changes.
        data.setDrawValues(true);
        mChart.setData(data);
    }

    /**
     * @description:生成一个数据
     * @param: [List<ICandleDataSet>]
     * @return: null
     */
    public void setData(List<ICandleDataSet> dataSets) {
        // Same as the varargs overload, but for a prepared list that may hold any ICandleDataSet
        // implementation.
        CandleData data = new CandleData(dataSets);
        data.setDrawValues(true);
        mChart.setData(data);
    }

    /**
     * @description:生成一个数据
     * @param: [CandleData]
     * @return: null
     */
    public void setData(CandleData candleData) {
        // The caller's CandleData is attached unchanged, so its own draw-values setting is kept
        // rather than forced on.
        mChart.setData(candleData);
    }

    /*
     * 刷新并以动画显示
     */
    public void show() {
        // The chart is invalidated first and then both axes animate over the same ANIMATE_TIME;
        // call this after setData so the animation shows the new data.
        mChart.invalidate();
        mChart.animateXY(ChartsConstants.ANIMATE_TIME,ChartsConstants.ANIMATE_TIME);// 立即执行的动画,x、y轴
    }


    //------------对外图表的操作----------------------------------------------------------------------------
    /**
     * @description:设置MaxVisibleValueCount，不设置影响绘制标签和图形
     * @param: maxNum
     * @return:
     */
    public void setMaxVisibleValueCount(int maxNum) {
        // Once more entries than this are visible, value labels stop being drawn, e.g. with 50 and
        // 80 candles on screen no values appear until the user zooms in.
        mChart.setMaxVisibleValueCount(maxNum);
    }

    /**
     * @description:设置图表触摸距离规定范围内的点时返回选中点的最近距离，该距离以dp为标准
     * @param: [distance]
     * @return: null
     */
    public void setMaxHighlightDistance(float distance) {
        // The distance is in dp; a touch farther than this from every entry selects nothing.
        mChart.setMaxHighlightDistance(distance);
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
