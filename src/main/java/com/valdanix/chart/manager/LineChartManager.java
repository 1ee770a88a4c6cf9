/*
 * Wraps a line chart: the constructor stores it and applies a fixed look, then callers feed data
 * through the setData overloads and call show() to redraw and animate. The styling caps visible
 * value labels at MAX_SHOW_NUM, puts the x axis at the bottom, starts both y axes at zero with
 * large-number labels and places a wrapping line-form legend on top. The LineDataSet overloads
 * drop any set with fewer than two entries, while the list and LineData overloads pass everything
 * through. Marker, animation and listener methods forward to the chart and can be called at any
 * time after construction.
 */
package com.valdanix.chart.manager;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.view.MyMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线型图表管理器
 */
public class LineChartManager extends BaseChartManager {

    /**
     * The wrapped chart, assigned only by the public constructor and used by every other method.
     */
    private LineChart mChart;//线型图表对象

    public LineChart getChart() {
        return mChart;
    }

    private LineChartManager() {
    }

    /**
     * @description:构造函数
     * @param: [LineChart]
     * @return: null
     */
    public LineChartManager(LineChart chart) {
        mChart = chart;
        initDataStyle();
    }

    /**
     * @description:初始化数据样式
     */
    private void initDataStyle() {
        mChart.setNoDataText(ChartsConstants.NODATATEXT);//无数据时显示的文字
        mChart.setDrawGridBackground(false); // 不绘制图表的背景
        mChart.getDescription().setEnabled(false);//不显示描述

        mChart.setDrawBorders(false);  //不绘制边线

        mChart.getAxisRight().setDrawAxisLine(false);//不显示右边的实线
        mChart.getAxisRight().setDrawGridLines(false); // 是否绘制矩形中的横向线条

        // Value labels are drawn only while fewer entries than MAX_SHOW_NUM are visible; zooming
        // in lowers the visible count and brings them back.
        mChart.setMaxVisibleValueCount(ChartsConstants.MAX_SHOW_NUM);  // 设置MaxVisibleValueCount，不设置影响绘制标签和图形

        mChart.setTouchEnabled(true);// 设置是否可以触摸
        mChart.setDragEnabled(true);// if disabled, scrolling is disabled
        mChart.setScaleEnabled(true);// 是否可以缩放
        mChart.setPinchZoom(true);  //设置x轴和y轴能否同时缩放。默认是否
        mChart.setDoubleTapToZoomEnabled(false);  //设置是否可以通过双击屏幕放大图表。默认是true

        mChart.setDragDecelerationEnabled(true);   //拖拽滚动时，手放开是否会持续滚动，默认是true（false是拖到哪是哪，线马上停止）
        mChart.setDragDecelerationFrictionCoef(0.5f);     //与上面那个属性配合，持续滚动时的速度快慢，[0,1) 0代表立即停止

        //x轴
        mXAxis = mChart.getXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴显示的位置
        mXAxis.setDrawGridLines(false); // 是否绘制X轴上的网格线（value）
        // Granularity 1 stops the axis from placing labels closer than one x unit, so integer
        // indices are not labelled twice when zoomed in.
        mXAxis.setGranularity(1f); // 设置最小的区间，避免标签的重复
        mXAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线，即含有坐标的那条线

        //y轴
        //---------左y轴
        mLeftYAxis = mChart.getAxisLeft();
        mLeftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // 将Y轴的标示置于Y轴内侧还是外侧(其实分别是左右侧)
        // TOP_VALUE is the headroom above the largest value, as a percent of the axis range.
        mLeftYAxis.setSpaceTop(ChartsConstants.TOP_VALUE); // 相对上方边框的控件百分比（防止相同值时图标到顶部）
        mLeftYAxis.setAxisMinimum(0f); // 设置Y轴最小值
        mLeftYAxis.setDrawZeroLine(true);  //绘制0线
        mLeftYAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线，即含有坐标的那条线

        // Large values get a suffix, e.g. 25000 is labelled 25k.
        setLeftYAisFormartter(new LargeValueFormatter());  //设置y轴值格式

        //----------右y轴
        mRightYAxis = mChart.getAxisRight();
        mRightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // 将Y轴的标示置于Y轴内侧还是外侧(其实分别是左右侧)
        mRightYAxis.setSpaceTop(ChartsConstants.TOP_VALUE); // 相对上方边框的控件百分比（防止相同值时图标到顶部）
        setRightAxisMinimum(0f); // 设置Y轴最小值
        mRightYAxis.setDrawZeroLine(true);  //绘制0线
        // This later call turns the right axis line back on, overriding the false set near the top
        // of this method; the right axis stays enabled, so both sides are drawn.
        mRightYAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线，即含有坐标的那条线

        setRightYAisFormartter(new LargeValueFormatter());  //设置y轴值格式

        //获取图例
        mLegend = mChart.getLegend(); // 设置比例图标示，就是那个一组Y的value的
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP); // 垂直对齐方式
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER); // 水平对齐方式
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL); // 设置图例方向
        mLegend.setForm(Legend.LegendForm.LINE); // 图例形状
        mLegend.setDrawInside(false);
        mLegend.setWordWrapEnabled(true);//使图例换行自动换行只对水平图例有效

        // Legend entries sit 7 apart horizontally, with no extra vertical gap or offset, so
        // wrapped rows stack tightly.
        mLegend.setXEntrySpace(7f); // 水平间距
        mLegend.setYEntrySpace(0f); // 垂直间距
        mLegend.setYOffset(0f); //偏移量

    }

    //---初始化图表--------------------------------------------------------------------------------------
    /**
     * @description:生成一个数据
     * @param: [ILineDataSet]
     * @return: null
     */
    public void setData(List<ILineDataSet> data) {
        // The list is passed through as is, including sets with fewer than two entries.
        mChart.setData(new LineData(data));
    }

    // ---生成一个数据
    public void setData(LineDataSet data) {
        // 少于两个点的数据不设置
        if (data.getEntryCount() >= 2) {
            // A single LineDataSet argument resolves to this overload, not the varargs one; with
            // fewer than two entries the method returns without touching the chart, so any earlier
            // data stays shown.
            LineData lineData = new LineData(data);
            mChart.setData(lineData);
        }
    }

    /**
     * @description:生成一个数据
     * @param: [LineDataSet...]
     * @return: null
     */
    public void setData(LineDataSet... datas) {
        // 只保留至少有两个点的数据
        List<ILineDataSet> list = new ArrayList<>();
        // The same two-entry rule filters the sets, e.g. sets of 5, 1 and 2 entries leave only the
        // first and the last.
        for (LineDataSet data : datas) {
            if (data.getEntryCount() >= 2) {
                list.add(data);
            }
        }

        // Unlike the single-set overload, this always replaces the chart's data, even when every
        // set was filtered out and the list is empty.
        LineData lineData = new LineData(list);
        mChart.setData(lineData);
    }

    /**
     * @description:生成一个数据
     * @param: [LineData]
     * @return: null
     */
    public void setData(LineData lineData) {
        // No filtering here: the caller's LineData is attached exactly as given.
        mChart.setData(lineData);
    }

    //---对外图表的操作----------------------------------------------------------------------------------
    /**
     * @description:设置Marker 也就是我们点击图表，展示的View
     * @param: [context, xml]
     * @return: null
     */
    public void setMarker(Context context, int xml) {
        // 自定义的markerview
        MyMarkerView mv = new MyMarkerView(context, xml);
        mv.setChartView(mChart); // 为了能够获得当前图表的信息
        // Replaces any earlier marker; it is drawn when an entry is tapped and highlighted.
        mChart.setMarker(mv); // 设置标记，点击是出现的效果

    }

    /**
     * @description:设置Marker 也就是我们点击图表，展示的View
     * @param: [IMarker]
     * @return: null
     */
    public void setMarker(IMarker marker) {
        // Passes a ready marker straight to the chart; unlike the overload above, it does not call
        // setChartView.
        mChart.setMarker(marker);
    }

    /**
     * @description:设置animateY动画时间
     * @param: [animateTime]
     * @return: null
     */
    public void animateY(int animateTime) {
        mChart.animateY(animateTime); // 立即执行的动画,y轴
    }

    /**
     * @description:设置animateX动画时间
     * @param: [animateTime]
     * @return: null
     */
    public void animateX(int animateTime) {
        mChart.animateX(animateTime); // 立即执行的动画,x轴
    }

    /**
     * @description:动画速度
     * @param: [x, y] 单位ms
     * @return: null
     */
    public void animateXY(int x, int y) {
        // Both durations are in milliseconds and start together, e.g. 1000 and 500 finishes the y
        // animation halfway through the x one.
        mChart.animateXY(x, y);// 立即执行的动画,x、y轴
    }

    /*
     * 刷新并以动画显示
     */
    public void show() {
        // The chart is invalidated first so the current data is laid out, then both axes animate
        // for ANIMATE_TIME each.
        mChart.invalidate();
        mChart.animateXY(ChartsConstants.ANIMATE_TIME,ChartsConstants.ANIMATE_TIME);// 立即执行的动画,x、y轴
    }

    /**
     * @description:设置监听器
     * @param: [OnChartValueSelectedListener]
     * @return: null
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // The listener receives selection events for entries of any line set.
        mChart.setOnChartValueSelectedListener(listener);
    }


}
