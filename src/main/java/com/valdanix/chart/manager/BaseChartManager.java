/*
 * Holds the X axis and both Y axes of a chart and forwards axis settings to them. The fields start
 * null, and a subclass constructor must assign them, as BarChartManager and BubbleChartManager do.
 * The Y-axis setters check for null and do nothing on an unassigned axis. The X-axis setters and
 * the limit-line methods call mXAxis without a check, so they need the X axis set. Values passed
 * here override the defaults a subclass applied at construction.
 */
package com.valdanix.chart.manager;

import android.graphics.Color;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

class BaseChartManager extends BasicChartManager {

    /**
     * Package-private so that subclasses in this package can assign them during setup.
     */
    YAxis mLeftYAxis; //左边Y轴
    YAxis mRightYAxis; //右边Y轴
    XAxis mXAxis; //x轴

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mLeftYAxis;
    }

    public YAxis getAxisRight() {
        return mRightYAxis;
    }

    /**
     * 设置X轴最小值
     *
     * @param minValue
     */
    public void setAxisMinimum(float minValue) {
        // A fixed minimum turns off the library's automatic minimum for the X axis; there is no
        // null check, so mXAxis must already be set.
        mXAxis.setAxisMinimum(minValue);
    }

    /**
     * 设置X轴最大值
     *
     * @param maxValue
     */
    public void setAxisMaximum(float maxValue) {
        mXAxis.setAxisMaximum(maxValue);
    }

    /**
     * 设置左边Y轴的最大值
     *
     * @param maxValue
     */
    public void setLeftAxisMaximum(float maxValue) {
        // With no left axis assigned, the call has no effect.
        if (mLeftYAxis != null) {
            mLeftYAxis.setAxisMaximum(maxValue);
        }
    }

    /**
     * 设置左边Y轴的最小值
     *
     * @param minValue
     */
    public void setLeftAxisMinimum(float minValue) {
        if (mLeftYAxis != null) {
            mLeftYAxis.setAxisMinimum(minValue);
        }
    }

    /**
     * 设置右边Y轴最大值
     *
     * @param maxValue
     */
    public void setRightAxisMaximum(float maxValue) {
        if (mRightYAxis != null) {
            mRightYAxis.setAxisMaximum(maxValue);
        }
    }

    /**
     * 设置右边Y轴最小值
     *
     * @param minValue
     */
    public void setRightAxisMinimum(float minValue) {
        if (mRightYAxis != null) {
            mRightYAxis.setAxisMinimum(minValue);
        }
    }

    /**
     * 是否开启X轴上的划线（显示格子区域）
     *
     * @param enabled
     */
    public void setDrawXGridLines(boolean enabled) {
        mXAxis.setDrawGridLines(enabled);
    }

    /**
     * 设置X轴精度，保证X轴粒度大小（避免重复）
     *
     * @param granularity
     */
    public void setXAisGranularity(float granularity) {
        // With granularity 1, zooming in cannot produce labels at 0.5 steps that would repeat
        // after rounding.
        mXAxis.setGranularity(granularity);
    }

    /**
     * 设置X轴标签的旋转角度
     */
    public void setXAxisLabelRotationAngle(float angle) {
        // The angle is in degrees; rotating long labels keeps neighbours from overlapping.
        mXAxis.setLabelRotationAngle(angle);
    }

    /**
     * 设置X轴文字格式类型
     *
     * @param formatter
     */
    public void setXAisFormartter(IAxisValueFormatter formatter) {
        mXAxis.setValueFormatter(formatter);
    }

    /**
     * 设置左边Y轴文字格式转换器
     *
     * @param formatter
     */
    public void setLeftYAisFormartter(IAxisValueFormatter formatter) {
        if (mLeftYAxis != null) {
            mLeftYAxis.setValueFormatter(formatter);
        }
    }

    /**
     * 设置Y轴精度，保证Y轴粒度大小（避免重复）
     *
     * @param granularity
     */
    public void setLeftYAisGranularity(float granularity) {
        if (mLeftYAxis != null) {
            mLeftYAxis.setGranularity(granularity);
        }
    }

    /**
     * 设置Y轴的线（显示格子区域）
     *
     * @param enabled
     */
    public void setLeftYDrawGridLines(boolean enabled) {
        if (mLeftYAxis != null) {
            mLeftYAxis.setDrawGridLines(enabled);
        }
    }

    /**
     * 设置右边Y轴精度，保证Y轴粒度大小（避免重复）
     *
     * @param granularity
     */
    public void setRightYAisGranularity(float granularity) {
        if (mRightYAxis != null) {
            mRightYAxis.setGranularity(granularity);
        }
    }

    /**
     * 设置右边Y轴文字格式转换器
     *
     * @param formatter
     */
    public void setRightYAisFormartter(IAxisValueFormatter formatter) {
        if (mRightYAxis != null) {
            mRightYAxis.setValueFormatter(formatter);
        }
    }

    /**
     * 添加左边限制线（在表格上画一条线可以用来突出显示一些东西）
     *
     * @param limitLine
     */
    public void addLeftLimitLine(LimitLine limitLine) {
        if (mLeftYAxis != null) {
            mLeftYAxis.addLimitLine(limitLine);
            // Limit lines go behind the data. The X-axis flag is set too, which also moves any
            // X-axis limit lines behind the data.
            mLeftYAxis.setDrawLimitLinesBehindData(true);
            mXAxis.setDrawLimitLinesBehindData(true);
        }
    }

    /**
     * 添加右边限制线(在表格上画一条线可以用来突出显示一些东西)
     *
     * @param limitLine
     */
    public void addRigthLimitLine(LimitLine limitLine) {
        if (mRightYAxis != null) {
            mRightYAxis.addLimitLine(limitLine);
            // Same as the left version, including the X-axis flag; mXAxis must be set even though
            // only the right axis is null-checked.
            mRightYAxis.setDrawLimitLinesBehindData(true);
            mXAxis.setDrawLimitLinesBehindData(true);
        }
    }

    /**
     * 设置左边Y轴是否显示
     *
     * @param enabled
     */
    public void setLeftYAisEnable(boolean enabled) {
        if (mLeftYAxis != null) {
            mLeftYAxis.setEnabled(enabled);
        }
    }

    /**
     * 设置右侧Y轴为空：显示轴线，但不显示文字和网格线
     */
    public void setRigthYAisEmpty() {
        if (mRightYAxis != null) {
            // Enabled again, since construction may have disabled it, as both managers here do.
            mRightYAxis.setEnabled(true);
            mRightYAxis.setDrawAxisLine(true);
            mRightYAxis.setDrawGridLines(false);
            // Transparent text still takes up its width in layout, so the chart keeps right-hand
            // padding as if labels were shown while only the axis line is visible.
            mRightYAxis.setTextColor(Color.TRANSPARENT);
            mRightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        }
    }

    /**
     * 设置右侧Y轴是否显示
     *
     * @param enabled
     */
    public void setRigthYAisEnable(boolean enabled) {
        if (mRightYAxis != null) {
            mRightYAxis.setEnabled(enabled);
        }
    }


    /**
     * X轴网格线使用虚线样式
     *
     * @param lineLength
     * @param spaceLength
     * @param phase
     */
    public void enableXAxisGridDashedLine(float lineLength, float spaceLength, float phase) {
        // The numbers go to the library's dash effect as dash length, gap length, then phase.
        mXAxis.enableGridDashedLine(lineLength, spaceLength, phase);
    }

    /**
     * 设置X轴标签是否居中
     *
     * @param enable
     */
    public void setXCenterAxisLabels(boolean enable){
        mXAxis.setCenterAxisLabels(enable);
    }


}
