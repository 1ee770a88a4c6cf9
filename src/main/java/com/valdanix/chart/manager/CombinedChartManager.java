/*
 * Wraps a chart that layers several chart types and collects their data in one CombinedData before
 * display. The constructor stores the chart, creates an empty CombinedData in the data field and
 * applies a fixed style, including drawing bars before lines. Callers add each layer with the
 * per-type setters, which only fill that field; show() then hands it to the chart, redraws and
 * animates. setData(CombinedData) instead swaps the field for the caller's object and attaches it
 * at once, so later per-type setters write into that object.
 */
package com.valdanix.chart.manager;

import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;

/**
 * 组合图表管理器
 */

public class CombinedChartManager extends BaseChartManager {

    /**
     * The wrapped chart, set only by the public constructor.
     */
    private CombinedChart mChart;//图表对象
    /**
     * Package-visible container for every layer; the per-type setters write into it and show()
     * attaches it to the chart.
     */
    CombinedData data;

    private CombinedChartManager() {
    }

    /**
     * @description:构造函数
     * @param: [CombinedChart]
     * @return: null
     */
    public CombinedChartManager(CombinedChart chart) {
        mChart = chart;
        // Created before styling, so the per-type setters can be called right after construction
        // without meeting a null field.
        this.data = new CombinedData();
        initDataStyle();
    }

    /**
     * @description:获得图表
     */
    public CombinedChart getChart() {
        return mChart;
    }

    /**
     * @description:初始化数据样式
     */
    private void initDataStyle() {
        mChart.setNoDataText(ChartsConstants.NODATATEXT);

        //--图表外观
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(true);
        mChart.setDragEnabled(true); // 设置是否可以拖拽
        mChart.setPinchZoom(true); // 设置x轴和y轴能否同时缩放。默认是否
        mChart.setDrawValueAboveBar(true);  //数值显示在柱子上方
        // With full-bar highlighting off, tapping a stacked bar highlights only the touched
        // segment rather than the whole stack.
        mChart.setHighlightFullBarEnabled(false);  // 如果设置为true，那么如果用户点击到了一个Entry对象，则整个区域都会高亮显示，默认是false

        mChart.getDescription().setEnabled(false);// 设置描述
        mChart.setBackgroundColor(Color.WHITE);// 设置背景
        mChart.setDrawGridBackground(false); // 绘制图表的背景
        mChart.setDrawBarShadow(false);  // 设置每个柱顶部的那种阴影，不开启则不显示

        mChart.setDoubleTapToZoomEnabled(false);  //设置是否可以通过双击屏幕放大图表。默认是true
        mChart.setDragDecelerationEnabled(true);   //拖拽滚动时，手放开是否会持续滚动，默认是true（false是拖到哪是哪，线马上停止）
        mChart.setDragDecelerationFrictionCoef(0.5f);     //与上面那个属性配合，持续滚动时的速度快慢，[0,1) 0代表立即停止

        // 设置绘制顺序：先柱状图再折线
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        //--图例
        mLegend = mChart.getLegend();
        // Word wrap lets a horizontal legend with many layers continue on a new row instead of
        // running past the chart edge.
        mLegend.setWordWrapEnabled(true);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setDrawInside(false);

        //---右方y轴
        mRightYAxis = mChart.getAxisRight();
        mRightYAxis.setDrawGridLines(false); // 是否绘制矩形中的横向线条
        mRightYAxis.setSpaceTop(15f);
        // Both y axes start at 0 with 15 percent headroom over the range, e.g. a maximum value of
        // 200 puts the axis top near 230.
        mRightYAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        //---左方y轴
        mLeftYAxis = mChart.getAxisLeft();
        mLeftYAxis.setDrawGridLines(false); // 是否绘制矩形中的横向线条
        mLeftYAxis.setSpaceTop(15f);
        mLeftYAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        //----下方x轴
        mXAxis = mChart.getXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴显示的位置
        // With the minimum at 0, granularity 1 and centred labels, each label is drawn midway
        // between neighbouring x positions, e.g. between 0 and 1 at 0.5.
        mXAxis.setAxisMinimum(0f); //x轴最小值
        mXAxis.setCenterAxisLabels(true); ///设置标签（value）居中

        mXAxis.setDrawGridLines(true); // 是否绘制X轴上的网格线
        mXAxis.setGranularity(1f); // 设置最小的区间，避免标签的重复
        mXAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线，即含有坐标的那条线

        // The x labels also go through LargeValueFormatter, so an x value of 1000 is labelled 1k.
        mXAxis.setValueFormatter(new LargeValueFormatter());  //设置值格式

    }

    //---初始化图表--------------------------------------------------------------------------------------
    /**
     * @description:设置bar图数据
     * @param: [BarData]
     * @return: null
     */
    public void setBarData(BarData barData) {
        // Only the bar layer of the held container is replaced; nothing reaches the screen until
        // show() attaches and redraws it.
        data.setData(barData);
    }

    /**
     * @description:设置line图数据
     * @param: [LineData]
     * @return: null
     */
    public void setLineData(LineData lineData) {
        data.setData(lineData);
    }

    /**
     * @description:设置ScatterrData图数据
     * @param: [ScatterData]
     * @return: null
     */
    public void setScatterrData(ScatterData scatterData) {
        data.setData(scatterData);
    }

    /**
     * @description:设置CandleData图数据
     * @param: [CandleData]
     * @return: null
     */
    public void setCandleData(CandleData candleData) {
        // Each per-type setter keeps the other layers, so calling setBarData and then
        // setCandleData leaves both in the container.
        data.setData(candleData);
    }

    /**
     * @description:设置BubbleData图数据
     * @param: [BubbleData]
     * @return: null
     */
    public void setBubbleData(BubbleData bubbleData) {
        data.setData(bubbleData);
    }

    /**
     * @description:统一设置数据
     * @param: [CombinedData]
     * @return: null
     */
    public void setData(CombinedData combineddata) {
        // After this swap, the CombinedData created in the constructor is no longer used.
        this.data = combineddata; //直接使用传进来的数据，之后的添加也作用于它
        // The data is attached at once, but show() still has to be called to redraw and animate.
        mChart.setData(data);
    }

    //---对外图表的操作----------------------------------------------------------------------------------
    /**
     * @description:设置画图顺序
     * @param: [bar,line]
     * @return: null
     */
    public void setDrawOrder(CombinedChart.DrawOrder[] order) {
        // 排在后面的图层绘制在上方
        mChart.setDrawOrder(order);
    }

    /*
     * 设置数据并刷新，以动画显示
     */
    public void show() {
        // Attaching again on every call makes the chart pick up layers added to the container
        // since the last call.
        mChart.setData(data);
        mChart.invalidate();
        // Both axes animate together for ANIMATE_TIME each, right after the redraw.
        mChart.animateXY(ChartsConstants.ANIMATE_TIME,ChartsConstants.ANIMATE_TIME);// 立即执行的动画,x、y轴
    }

    /**
     * @description:设置监听器
     * @param: [OnChartValueSelectedListener]
     * @return: null
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // The listener receives selection events from any layer of the combined chart.
        mChart.setOnChartValueSelectedListener(listener);
    }


}
