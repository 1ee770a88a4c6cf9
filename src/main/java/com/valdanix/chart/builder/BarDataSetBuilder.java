/*
 * Wraps an MPAndroidChart BarDataSet in a chained nested Builder so one bar series can be created
 * and styled in a single expression. The constructor builds the set from the entries and label and
 * applies defaults taken from ChartColors and ChartsConstants. Each setter then passes one value
 * on to the set and returns the same Builder, so calls may come in any order and the last call on
 * a property wins. Finish with create for the bare set or createData for chart data holding just
 * this set.
 */
package com.valdanix.chart.builder;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.model.GradientColor;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.utils.ChartColors;

import java.util.List;

public class BarDataSetBuilder {

    public static class Builder {
        /**
         * The single set that every call mutates; create and createData hand out this same
         * instance, so setters called afterwards still change what the chart shows.
         */
        BarDataSet set;

        public Builder(List<BarEntry> values, String label){
            set = new BarDataSet(values, label);
            //默认属性
            set.setDrawIcons(false);
            // The default color is the first palette entry, so ChartColors.COLORS must hold at
            // least one element or the constructor throws.
            int startColor = ChartColors.COLORS.get(0);
            set.setColor(startColor);
            
            set.setHighlightEnabled(true); // 是否高亮显示
            set.setValueTextSize(ChartsConstants.TEXT_SIZE);
            set.setValueTextColor(ChartsConstants.TEXT_COLOR);
            set.setDrawValues(true); // 是否绘制显示数据
        }

        public BarDataSet create(){
            return set;
        }

        public BarData createData(){
            // Each call wraps the same set in a new BarData, so two calls give two data objects
            // sharing one set, and restyling through this Builder affects both.
            BarData data = new BarData();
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

        /**
         * Replaces the single color from setColor or the constructor; the library picks colors by
         * entry index modulo the count, e.g. three colors on five bars gives colors 0, 1, 2, 0, 1.
         */
        public Builder setColors(int... colors){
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

        public Builder setHighLightColor(int color){
            set.setHighLightColor(color);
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
        public Builder setFormLineWidth(float FormLineWidth){
            set.setFormLineWidth(FormLineWidth);
            return this;
        }

        public Builder setFormLineDashEffect(float lineLength, float spaceLength, float phase){
            // The array holds one dash length then one gap length, and phase shifts where the
            // pattern starts, e.g. 10, 5, 0 draws 10-long dashes separated by 5-long gaps,
            // beginning on a dash.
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
         * Sets one start-to-end gradient for the set, kept separately from the list set by the
         * other overload.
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

        /**
         * Labels are matched to the values of a stacked entry by position, so a bar stacking three
         * values needs three labels for the legend to name each part.
         */
        public Builder setStackLabels(String[] stackLabels){
            // 堆积柱状图每一堆的label
            set.setStackLabels(stackLabels);
            return this;
        }

        /**
         * LEFT or RIGHT picks which Y axis scales this set, so two sets on different axes each
         * keep their own value range.
         */
        public Builder setAxisDependency(YAxis.AxisDependency dependency){
            //是否根据左边坐标轴range定义柱体大小
            set.setAxisDependency(dependency);
            return this;
        }
    }

}
