/*
 * Builds one MPAndroidChart ScatterDataSet from a list of entries with house defaults, and lets
 * callers adjust it through chained setters. Each setter forwards to that set and returns the same
 * Builder. The set lives in one field shared by every call, so styling done after create() or
 * createData() still changes the returned objects. createData() wraps the set in a fresh
 * ScatterData each time, so two calls give two data objects over the same set.
 */
package com.valdanix.chart.builder;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.utils.ChartColors;

import java.util.List;

/**
 * Scatter数据构建
 */
public class ScatterDataSetBuilder {

    public static class Builder {
        /**
         * The one data set every setter mutates; it is created in the constructor and never
         * replaced.
         */
        ScatterDataSet set;

        /**
         * Defaults are: icons off, values drawn, highlight on with line width 1, and value labels
         * at the shared text size and color. The color is the first entry of the shared palette,
         * so every set built without setColor or setColors looks the same.
         */
        public Builder(List<Entry> values, String desc) {
            set = new ScatterDataSet(values, desc);
            set.setDrawIcons(false);
            int color = ChartColors.COLORS.get(0);
            set.setColor(color);
            set.setDrawValues(true);
            set.setHighlightLineWidth(1);
            set.setHighlightEnabled(true);
            set.setValueTextSize(ChartsConstants.TEXT_SIZE);
            set.setValueTextColor(ChartsConstants.TEXT_COLOR);
            set.setDrawValues(true);
        }

        /**
         * Returns the live set, not a copy.
         */
        public ScatterDataSet create() {
            return set;
        }

        public ScatterData createData() {
            ScatterData data = new ScatterData();
            data.addDataSet(set);
            return data;
        }

        public Builder setColor(int i) {
            set.setColor(i);
            return this;
        }

        public Builder enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
            set.enableDashedHighlightLine(lineLength, spaceLength, phase);
            return this;
        }

        public Builder setHighlightLineWidth(float width) {
            set.setHighlightLineWidth(width);
            return this;
        }

        public Builder setHighlightEnabled(boolean flag) {
            set.setHighlightEnabled(flag);
            return this;
        }

        public Builder setHighLightColor(int i) {
            set.setHighLightColor(i);
            return this;
        }

        public Builder setValueTextSize(float size) {
            set.setValueTextSize(size);
            return this;
        }

        public Builder setFormLineWidth(float width) {
            set.setFormLineWidth(width);
            return this;
        }

        /**
         * The phase argument is passed as the dash phase, so (10, 5, 0)
         * gives intervals {10, 5} with phase 0.
         */
        public Builder setFormLineDashEffect(float lineLength, float spaceLength, float phase) {
            // This effect dashes only the legend form line of this set; highlight dashes are set
            // through enableDashedHighlightLine.
            set.setFormLineDashEffect(new DashPathEffect(new float[] { lineLength, spaceLength }, phase));
            return this;
        }

        public Builder setFormSize(float width) {
            set.setFormSize(width);
            return this;
        }

        public Builder setValueFormatter(IValueFormatter formatter) {
            set.setValueFormatter(formatter);
            return this;
        }

        public Builder setDrawValues(boolean flag) {
            set.setDrawValues(flag);
            return this;
        }

        public Builder setValueTextColor(int color) {
            set.setValueTextColor(color);
            return this;
        }

        public Builder setAxisDependency(YAxis.AxisDependency dependency) {
            set.setAxisDependency(dependency);
            return this;
        }

        /**
         * Replaces the single color from the constructor or setColor; the colors cycle across the
         * points.
         */
        public Builder setColors(int[] colors) {
            set.setColors(colors);
            return this;
        }

        public Builder setScatterShapeSize(float size) {
            set.setScatterShapeSize(size);
            return this;
        }

        public Builder setScatterShape(ScatterChart.ScatterShape shape) {
            set.setScatterShape(shape);
            return this;
        }

        public Builder setScatterShapeHoleColor(int color) {
            set.setScatterShapeHoleColor(color);
            return this;
        }

        public Builder setScatterShapeHoleRadius(float value) {
            set.setScatterShapeHoleRadius(value);
            return this;
        }

        /**
         * In the library, setScatterShape picks a renderer for its shape, so whichever of
         * setScatterShape and setShapeRenderer runs last decides how points are drawn.
         */
        public Builder setShapeRenderer(IShapeRenderer shape) {
            set.setShapeRenderer(shape);
            return this;
        }

    }
}
