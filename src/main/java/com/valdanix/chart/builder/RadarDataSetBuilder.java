/*
 * Wraps an MPAndroidChart RadarDataSet in a chained nested Builder so a radar series can be
 * created and styled in one expression. The constructor builds the set from the entries and label
 * and applies defaults: palette color, line width 1, a dashed highlight line, value text from
 * ChartsConstants, no fill and drawn values. Each setter passes one value to the set and returns
 * the same Builder, so the last call on a property wins. create returns the bare set and
 * createData wraps it alone in RadarData.
 */
package com.valdanix.chart.builder;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.utils.ChartColors;

import java.util.List;

public class RadarDataSetBuilder {

    public static class Builder {
        /**
         * Single set shared by all setters; create and createData expose this same instance.
         */
        RadarDataSet set;

        public Builder(List<RadarEntry> values, String label){
            set = new RadarDataSet(values, label);
            //默认属性
            set.setDrawIcons(false);
            // The first palette entry is the default outline color, so ChartColors.COLORS needs at
            // least one element.
            int startColor = ChartColors.COLORS.get(0);
            set.setColor(startColor);
            set.setLineWidth(1f);
            // Dash 10 long, gap 15 long, starting on a dash, at width 1 from the next line.
            set.enableDashedHighlightLine(10f, 15f, 0f);
            set.setHighlightLineWidth(1f);

            set.setHighlightEnabled(true); // 是否高亮显示
            set.setValueTextSize(ChartsConstants.TEXT_SIZE);
            set.setValueTextColor(ChartsConstants.TEXT_COLOR);
            // Fill is off by default, so setFillColor and setFillAlpha show nothing until
            // setDrawFilled(true).
            set.setDrawFilled(false);
            set.setDrawValues(true); // 是否绘制显示数据
        }

        public RadarDataSet create(){
            return set;
        }

        public RadarData createData(){
            // Each call builds a new RadarData around the same set, holding exactly one data set.
            RadarData data = new RadarData();
            data.addDataSet(set);
            return data;
        }

        //定义属性设置

        /**
         * 线样式
         */
        public Builder setColor(int color){
            set.setColor(color);
            return this;
        }

        public Builder setLineWidth(float lineWidth){
            set.setLineWidth(lineWidth);
            return this;
        }

        public Builder enableDashedHighlightLine(float lineLength, float spaceLength, float phase){
            // Replaces the constructor's 10, 15, 0 highlight pattern; e.g. 4, 4, 0 gives short
            // even dashes.
            set.enableDashedHighlightLine(lineLength, spaceLength, phase);
            return this;
        }

        /**
         * 高亮线样式
         */
        public Builder setHighlightLineWidth(float width){
            set.setHighlightLineWidth(width);
            return this;
        }

        public Builder setHighlightEnabled(boolean enable){
            set.setHighlightEnabled(enable);
            return this;
        }

        public Builder setHighLightColor(int color){
            set.setHighLightColor(color);
            return this;
        }

        public Builder setValueTextSize(float size){
            set.setValueTextSize(size);
            return this;
        }

        /**
         * 填充样式
         */
        public Builder setDrawFilled(boolean enable){
            set.setDrawFilled(enable);
            return this;
        }

        public Builder setFillColor(int color){
            set.setFillColor(color);
            return this;
        }

        /**
         * 图例样式
         */
        public Builder setFormLineWidth(float FormLineWidth){
            set.setFormLineWidth(FormLineWidth);
            return this;
        }

        public Builder setFormLineDashEffect(float lineLength, float spaceLength, float phase){
            // The array is one dash length then one gap length for the legend form, shifted by
            // phase.
            set.setFormLineDashEffect(new DashPathEffect(new float[] { lineLength, spaceLength }, phase));
            return this;
        }

        public Builder setFormSize(float size){
            set.setFormSize(size);
            return this;
        }

        public Builder setValueFormatter(IValueFormatter valueFormatter){
            /**
             * 渲染数值符号（自定义）
             */
            set.setValueFormatter(valueFormatter); // % 或者其他单位符号
            return this;
        }

        public Builder setDrawValues(boolean drawValues){
            set.setDrawValues(drawValues); // 是否绘制显示数据
            return this;
        }

        /**
         * Despite the parameter name, this colors the text of every value drawn for the set.
         */
        public Builder setValueTextColor(int closeValueTextColor) {
            set.setValueTextColor(closeValueTextColor);
            return this;
        }

        /**
         * LEFT or RIGHT names the Y axis this set is assigned to.
         */
        public Builder setAxisDependency(YAxis.AxisDependency dependency){
            set.setAxisDependency(dependency);
            return this;
        }

        /**
         * Alpha of the fill from 0 (invisible) to 255 (opaque), e.g. 128 lets the grid show
         * through about half.
         */
        public Builder setFillAlpha(int alpha) {
            set.setFillAlpha(alpha);
            return this;
        }

        /**
         * Draws a circle at the highlighted point of the web in addition to or instead of the
         * indicator lines.
         */
        public Builder setDrawHighlightCircleEnabled(boolean enable){
            set.setDrawHighlightCircleEnabled(enable);
            return this;
        }

        /**
         * Turns both the horizontal and vertical highlight lines on or off together.
         */
        public Builder setDrawHighlightIndicators(boolean enable){
            set.setDrawHighlightIndicators(enable);
            return this;
        }

    }

}
