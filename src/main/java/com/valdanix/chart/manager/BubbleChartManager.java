/*
 * Wraps one BubbleChart. The constructor applies a fixed touch, axis and legend style and stores
 * the axes and legend in the inherited fields, so the base-class setters act on this chart. Data
 * goes in through one of three setData overloads, each of which turns value labels on for all sets
 * before handing the data to the chart. show() then redraws and animates.
 */
package com.valdanix.chart.manager;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.chart.config.ChartsConstants;

import java.util.List;

public class BubbleChartManager extends BaseChartManager{

    private BubbleChart mChart;

    /**
     * Private so that no manager exists without a chart.
     */
    private BubbleChartManager(){}

    public BubbleChartManager(BubbleChart bubbleChart){
        mChart=bubbleChart;
        initDataStyle();
    }

    public BubbleChart getChart() {
        return mChart;
    }

    /**
     * 初始化样式
     */
    private void initDataStyle() {
        //空数据时显示的文本
        mChart.setNoDataText(ChartsConstants.NODATATEXT);

        mChart.setDrawGridBackground(false);

        //不显示描述
        mChart.getDescription().setEnabled(false);
        mChart.setDrawBorders(false);
        //设置手势
        mChart.setTouchEnabled(true);
        //是否可以拖动
        mChart.setDragEnabled(true);
        // Enables scaling on both axes at once.
        mChart.setScaleEnabled(true);
        //设置按比例放大内容
        mChart.setPinchZoom(true);
        //禁止双击缩放
        mChart.setDoubleTapToZoomEnabled(false);
        //设置滑动延迟
        mChart.setDragDecelerationEnabled(true);
        //设置滑动摩擦阻力系数（0~1），系数越小，摩擦力越大
        mChart.setDragDecelerationFrictionCoef(0.5f);

        mXAxis = mChart.getXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawGridLines(false);
        mXAxis.setGranularity(1f);
        //绘制x轴线
        mXAxis.setDrawAxisLine(true);

        mLeftYAxis = mChart.getAxisLeft();
        mLeftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mLeftYAxis.setSpaceTop(ChartsConstants.TOP_VALUE);
        // Both Y axes start at zero, and the zero line is drawn so the baseline stays visible.
        mLeftYAxis.setAxisMinimum(0);
        mLeftYAxis.setDrawZeroLine(true);
        //绘制y轴线
        mLeftYAxis.setDrawAxisLine(true);
        mLeftYAxis.setValueFormatter(new LargeValueFormatter());

        mRightYAxis = mChart.getAxisRight();
        mRightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mRightYAxis.setSpaceTop(ChartsConstants.TOP_VALUE);
        mRightYAxis.setAxisMinimum(0);
        mRightYAxis.setDrawZeroLine(true);
        //绘制y轴线
        mRightYAxis.setDrawAxisLine(true);
        // The right axis gets the same style as the left but stays hidden until setRigthYAisEnable
        // or setRigthYAisEmpty turns it on.
        mRightYAxis.setEnabled(false);

        mLegend = mChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        //设置是否重叠
        mLegend.setDrawInside(false);

    }


    /**
     * 设置数据
     *
     * @param bubbleDataSets
     */
    public void setData(IBubbleDataSet... bubbleDataSets) {
        // setDrawValues on the data applies to every set, overriding any set that had value labels
        // turned off.
        BubbleData data = new BubbleData(bubbleDataSets);
        data.setDrawValues(true);
        mChart.setData(data);
    }

    /**
     * List form of the overload above, with the same effect.
     */
    public void setData(List<IBubbleDataSet> bubbleDataSets) {
        BubbleData data = new BubbleData(bubbleDataSets);
        data.setDrawValues(true);
        mChart.setData(data);
    }

    /**
     * Takes prepared data as it is, except that value labels are forced on.
     */
    public void setData(BubbleData data) {
        data.setDrawValues(true);
        mChart.setData(data);
    }


    public void show() {
        // Redraws, then runs a 1000 ms animation on both axes; call it after setData.
        mChart.invalidate();
        //设置XY轴的动画
        mChart.animateXY(ChartsConstants.ANIMATE_TIME, ChartsConstants.ANIMATE_TIME);
    }

    /**
     * 设置显示的个数
     *
     * @param count
     */
    public void setMaxVisibleValueCount(int count) {
        // Caps how many entries may be on screen before value labels stop being drawn; zooming in
        // raises the effective cap.
        mChart.setMaxVisibleValueCount(count);
    }

    /**
     * 设置可触发高亮的最大距离
     *
     * @param distance
     */
    public void setMaxHighlightDistance(float distance) {
        // A tap farther than this distance from every bubble selects nothing.
        mChart.setMaxHighlightDistance(distance);
    }

    /**
     * 点击监听
     *
     * @param onChartValueSelectedListener
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        mChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }
}
