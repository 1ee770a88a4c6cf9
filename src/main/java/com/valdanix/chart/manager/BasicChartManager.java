/*
 * Holds the chart legend and offers legend setters. A subclass constructor assigns mLegend, and
 * every method here dereferences it without a null check.
 */
package com.valdanix.chart.manager;

import com.github.mikephil.charting.components.Legend;

/**
 * 图表基类
 */

class BasicChartManager {
    //图例
    Legend mLegend;


    /**
     * 得到图例
     *
     * @return
     */
    public Legend getLegend() {
        return mLegend;
    }

    /**
     * 设置图例
     *
     * @param orientation 排列方向
     * @param vertical    垂直方向对齐
     * @param horizontal  水平方向对齐
     * @param drawInside  是否绘制在图表内部
     */
    public void setLegend(Legend.LegendOrientation orientation, Legend.LegendVerticalAlignment vertical, Legend.LegendHorizontalAlignment horizontal, boolean drawInside) {
        // Every layout change switches word wrap on, whatever the caller passes.
        mLegend.setWordWrapEnabled(true);
        mLegend.setVerticalAlignment(vertical);
        mLegend.setHorizontalAlignment(horizontal);
        mLegend.setOrientation(orientation);
        // Setting drawInside to true places the legend over the plot area instead of beside it.
        mLegend.setDrawInside(drawInside);
    }

    /**
     * 设置图例为水平排列
     */
    public void setLegendHorizontal() {
        // Both presets anchor the legend top-left outside the plot and differ only in orientation.
        setLegend(
                Legend.LegendOrientation.HORIZONTAL,
                Legend.LegendVerticalAlignment.TOP,
                Legend.LegendHorizontalAlignment.LEFT,
                false);
    }

    /**
     * 设置图例为垂直排列
     */
    public void setLegendVertical() {
        setLegend(
                Legend.LegendOrientation.VERTICAL,
                Legend.LegendVerticalAlignment.TOP,
                Legend.LegendHorizontalAlignment.LEFT,
                false);
    }

    /**
     * 设置Legend可见性
     * @param enable
     */
    public void setLegendEnable(boolean enable){
        mLegend.setEnabled(enable);
    }
}
