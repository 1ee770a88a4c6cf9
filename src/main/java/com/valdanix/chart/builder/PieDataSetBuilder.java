/*
 * Wraps an MPAndroidChart PieDataSet in a chained nested Builder so one pie series can be created
 * and styled in one expression. The constructor builds the set from the entries and label and
 * applies a default color and value text settings from ChartColors and ChartsConstants. Each
 * setter passes one value to the set and returns the same Builder, so the last call on a property
 * wins. Only the bare set is produced here; wrapping it in PieData is left to the caller.
 */
package com.valdanix.chart.builder;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.model.GradientColor;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.utils.ChartColors;

import java.util.List;

public class PieDataSetBuilder {

    public static class Builder {
        /**
         * The set all calls change; create returns this same instance.
         */
        PieDataSet set;

        public Builder(List<PieEntry> values, String label){
            set = new PieDataSet(values, label);
            //默认属性
            set.setDrawIcons(false);
            // With this single default color every slice is drawn alike until setColors supplies
            // more; ChartColors.COLORS must be non-empty.
            int startColor = ChartColors.COLORS.get(0);
            set.setColor(startColor);
            set.setHighlightEnabled(true); // 是否高亮显示
            set.setValueTextSize(ChartsConstants.TEXT_SIZE);
            set.setValueTextColor(ChartsConstants.TEXT_COLOR);
            set.setDrawValues(true); // 是否绘制显示数据
        }

        /**
         * Returns the same set on every call, so setters used after create still change it.
         */
        public PieDataSet create(){
            return set;
        }

        //定义属性设置

        /**
         * 值样式
         */
        public Builder setColor(int color){
            set.setColor(color);
            return this;
        }

        /**
         * Slices take colors by index modulo the array length, e.g. three colors over four slices
         * give colors 0, 1, 2, 0.
         */
        public Builder setColors(int[] colors) {
            set.setColors(colors);
            return this;
        }

        public Builder setColors(List<Integer> colors){
            set.setColors(colors);
            return this;
        }

        public Builder setHighlightEnabled(boolean enable){
            set.setHighlightEnabled(enable);
            return this;
        }

        public Builder setValueTextColor(int color){
            set.setValueTextColor(color);
            return this;
        }

        public Builder setValueTextSize(float size){
            set.setValueTextSize(size);
            return this;
        }

        /**
         * 图例样式
         */
        public Builder setFormLineWidth(float formLineWidth){
            // Width of the line drawn as this set's legend form.
            set.setFormLineWidth(formLineWidth);
            return this;
        }

        public Builder setFormLineDashEffect(float lineLength, float spaceLength, float phase){
            // The two-element array is one dash length then one gap length, offset by phase.
            set.setFormLineDashEffect(new DashPathEffect(new float[] { lineLength, spaceLength }, phase));
            return this;
        }

        public Builder setFormSize(float size){
            set.setFormSize(size);
            return this;
        }

        /**
         * 填充值
         */
        public Builder setGradientColors(List<GradientColor> gradientColors){
            // 填充渐变表示其他值
            set.setGradientColors(gradientColors);
            return this;
        }

        /**
         * Sets one start-to-end gradient for the set, kept apart from the list set by the other
         * overload.
         */
        public Builder setGradientColors(int startColor, int endColor){
            // 填充渐变表示其他值
            set.setGradientColor(startColor, endColor);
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

        public Builder setSliceSpace(float sliceSpace){
            // Gap left between neighbouring slices; 0 draws them touching.
            set.setSliceSpace(sliceSpace); // 相邻饼块间距
            return this;
        }

        public Builder setSelectionShift(float selectionShift){
            // How far a highlighted slice moves out from the centre, which needs highlighting to
            // stay enabled.
            set.setSelectionShift(selectionShift); //highlight相邻饼块位移距离
            return this;
        }

    }

}
