/*
 * Wraps an MPAndroidChart LineDataSet in a chained nested Builder so a line series can be created
 * and styled in one expression. The constructor creates the set from the entries and label and
 * sets defaults: palette-based line and circle color, thin line, small solid circles, dashed
 * highlight line, value text from ChartsConstants and no fill. Each setter passes one value to the
 * set and returns the same Builder, so the last call on a property wins. create returns the bare
 * set and createData wraps it alone in LineData.
 */
package com.valdanix.chart.builder;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.utils.ChartColors;

import java.util.List;

public class LineDataSetBuilder {

    public static class Builder {
        /**
         * The one set every call mutates; create and createData both expose this same instance.
         */
        LineDataSet set;

        public Builder(List<Entry> values, String label){
            set = new LineDataSet(values, label);
            //默认属性
            set.setDrawIcons(false);
            // The first palette entry colors both the line and its circles, so ChartColors.COLORS
            // must have at least one element.
            int startColor = ChartColors.COLORS.get(0);
            set.setColor(startColor);
            set.setCircleColor(startColor);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            // Without a hole each point is a solid dot of radius 3 in the circle color.
            set.setDrawCircleHole(false);
            set.enableDashedHighlightLine(10f, 15f, 0f);
            set.setHighlightLineWidth(1f);
            set.setHighlightEnabled(true); // 是否高亮显示
            set.setValueTextSize(ChartsConstants.TEXT_SIZE);
            set.setValueTextColor(ChartsConstants.TEXT_COLOR);
            set.setDrawValues(true); // 是否绘制显示数据
            // Fill is off by default, so setFillColor and setFillFormatter show nothing until
            // setDrawFilled(true) is called.
            set.setDrawFilled(false);
        }

        public LineDataSet create(){
            return set;
        }

        public LineData createData(){
            // Every call makes a new LineData holding only this set; repeated calls share the set.
            LineData data = new LineData();
            data.addDataSet(set);
            return data;
        }

        //定义属性设置

        /**
         * 点样式
         */
        public Builder setColor(int color){
            set.setColor(color);
            return this;
        }

        public Builder setCircleColor(int circleColor){
            set.setCircleColor(circleColor);
            return this;
        }

        /**
         * 线样式
         */
        public Builder setLineWidth(float lineWidth){
            set.setLineWidth(lineWidth);
            return this;
        }

        public Builder enableDashedLine(float lineLength, float spaceLength, float phase){
            // Dashes the data line itself, unlike enableDashedHighlightLine; e.g. 10, 5, 0 draws
            // 10-long dashes with 5-long gaps.
            set.enableDashedLine(lineLength, spaceLength, phase);
            return this;
        }

        public Builder setCircleRadius(float radius){
            set.setCircleRadius(radius);
            return this;
        }

        public Builder setDrawCircleHole(boolean drawHole){
            set.setDrawCircleHole(drawHole);
            return this;
        }

        /**
         * 高亮线样式
         */
        public Builder enableDashedHighlightLine(float lineLength, float spaceLength, float phase){
            // Replaces the constructor's 10, 15, 0 pattern for the highlight line only.
            set.enableDashedHighlightLine(lineLength, spaceLength, phase);
            return this;
        }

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
         * The formatter returns the y value the fill area reaches to, e.g. returning 0 fills
         * between the line and the zero line.
         */
        public Builder setFillFormatter(IFillFormatter fillFormatter){
            // 设置数据边界，不设置自适应
            set.setFillFormatter(fillFormatter);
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
            // The array is one dash length then one gap length, shifted by phase.
            set.setFormLineDashEffect(new DashPathEffect(new float[] { lineLength, spaceLength }, phase));
            return this;
        }

        public Builder setFormSize(float size){
            set.setFormSize(size);
            return this;
        }

        /**
         * LINEAR draws straight segments, STEPPED draws steps and CUBIC_BEZIER or
         * HORIZONTAL_BEZIER draws smoothed curves between points.
         */
        public Builder setMode(LineDataSet.Mode mode){
            /**
             * MODE：渲染器{@link com.github.mikephil.charting.renderer.LineChartRenderer}
             */

            set.setMode(mode); // 设置模式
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
         * Despite the parameter name, this colors the text of every drawn value in the set.
         */
        public Builder setValueTextColor(int closeValueTextColor) {
            set.setValueTextColor(closeValueTextColor);
            return this;
        }

        /**
         * LEFT or RIGHT picks the Y axis whose range scales this line.
         */
        public Builder setAxisDependency(YAxis.AxisDependency dependency){
            set.setAxisDependency(dependency);
            return this;
        }

    }

}
