/*
 * Wraps an MPAndroidChart BubbleDataSet in a chained nested Builder so a bubble series can be
 * built and styled in one expression. The constructor creates the set from the entries and label
 * and applies defaults taken from ChartColors and ChartsConstants. Each setter hands one value to
 * the set and returns the same Builder, so the last call on a property wins. create returns the
 * bare set and createData wraps it alone in BubbleData.
 */
package com.valdanix.chart.builder;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.utils.ChartColors;

import java.util.List;

public class BubbleDataSetBuilder {

    public static class Builder {
        /**
         * The one set all setters change; create returns this same instance, so later setter calls
         * still affect a set already handed out.
         */
        BubbleDataSet set;

        public Builder(List<BubbleEntry> values, String label){
            set = new BubbleDataSet(values, label);
            //默认属性
            set.setDrawIcons(false);
            // Uses the first palette entry as the starting color, which requires
            // ChartColors.COLORS to be non-empty.
            int startColor = ChartColors.COLORS.get(0);
            set.setColor(startColor);
            
            set.setHighlightEnabled(true); // 是否高亮显示
            set.setValueTextSize(ChartsConstants.TEXT_SIZE);
            set.setValueTextColor(ChartsConstants.TEXT_COLOR);
            set.setDrawValues(true); // 是否绘制显示数据
        }

        public BubbleDataSet create(){
            return set;
        }

        public BubbleData createData(){
            // A new BubbleData is made on each call but always around the same set, so it holds
            // exactly one data set.
            BubbleData data = new BubbleData();
            data.addDataSet(set);
            return data;
        }

        //定义属性设置

        /**
         * 值样式
         */
        public Builder setColor(int color){
            set.setColor(color);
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
         * 图例样式
         */
        public Builder setFormLineWidth(float FormLineWidth){
            set.setFormLineWidth(FormLineWidth);
            return this;
        }

        public Builder setFormLineDashEffect(float lineLength, float spaceLength, float phase){
            // One dash length and one gap length make the pattern, offset by phase, e.g. 8, 4, 0
            // gives 8-long dashes with 4-long gaps.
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
         * Despite the parameter name, this colors the value text of every bubble in the set,
         * overriding the ChartsConstants default.
         */
        public Builder setValueTextColor(int closeValueTextColor) {
            set.setValueTextColor(closeValueTextColor);
            return this;
        }

        public Builder setAxisDependency(YAxis.AxisDependency dependency){
            set.setAxisDependency(dependency);
            return this;
        }

        /**
         * Replaces any single color; colors are chosen by entry index modulo the array length,
         * e.g. two colors alternate across the bubbles.
         */
        public Builder setColors(int[] colors) {
            set.setColors(colors);
            return this;
        }
        public Builder setHighlightCircleWidth(float size){
            // Width of the outline drawn around a bubble when it is highlighted, which only shows
            // while highlighting stays enabled.
            set.setHighlightCircleWidth(size);
            return this;
        }
    }

}
