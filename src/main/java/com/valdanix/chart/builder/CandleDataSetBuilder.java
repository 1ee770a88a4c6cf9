/*
 * Wraps an MPAndroidChart CandleDataSet in a chained nested Builder for candlestick series. The
 * constructor creates the set from the entries and label, then applies a default color, a dashed
 * highlight line and value text defaults from ChartsConstants. The candle setters choose how
 * rising and falling candles, their bodies and their wicks are drawn, and each returns the same
 * Builder so calls chain in any order. create returns the bare set and createData wraps it alone
 * in CandleData.
 */
package com.valdanix.chart.builder;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.valdanix.chart.config.ChartsConstants;
import com.valdanix.chart.utils.ChartColors;

import java.util.List;

public class CandleDataSetBuilder {

    public static class Builder {
        /**
         * Shared by every setter; create and createData return this same instance, so later calls
         * keep changing a set already in use.
         */
        CandleDataSet set;

        public Builder(List<CandleEntry> values, String label){
            set = new CandleDataSet(values, label);
            //默认属性
            set.setDrawIcons(false);
            // First palette entry as default color; ChartColors.COLORS needs at least one element
            // here.
            int startColor = ChartColors.COLORS.get(0);
            set.setColor(startColor);
            // Dash 10 long, gap 15 long, starting on a dash at phase 0, with a line width of 1 set
            // next.
            set.enableDashedHighlightLine(10f, 15f, 0f);
            set.setHighlightLineWidth(1f);
            set.setHighlightEnabled(true); // 是否高亮显示
            set.setValueTextSize(ChartsConstants.TEXT_SIZE);
            set.setValueTextColor(ChartsConstants.TEXT_COLOR);
            set.setDrawValues(true); // 是否绘制显示数据
        }

        public CandleDataSet create(){
            return set;
        }

        public CandleData createData(){
            // Each call builds a new CandleData around the same set, giving data with exactly one
            // set.
            CandleData data = new CandleData();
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
         * 高亮线样式
         */
        public Builder enableDashedHighlightLine(float lineLength, float spaceLength, float phase){
            // Replaces the constructor's 10, 15, 0 pattern; e.g. 5, 5, 0 gives equal dashes and
            // gaps.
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
         * 图例样式
         */
        public Builder setFormLineWidth(float FormLineWidth){
            set.setFormLineWidth(FormLineWidth);
            return this;
        }

        public Builder setFormLineDashEffect(float lineLength, float spaceLength, float phase){
            // The two-element array is one dash length then one gap length, shifted by phase.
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

        public Builder setValueTextColor(int closeValueTextColor) {
            set.setValueTextColor(closeValueTextColor);
            return this;
        }

        public Builder setAxisDependency(YAxis.AxisDependency dependency){
            set.setAxisDependency(dependency);
            return this;
        }


        /**
         * candleData配置
         */
        public Builder setDecreasingColor(int closeDecreasingColor) {
            // Color used for candles whose close is below their open.
            set.setDecreasingColor(closeDecreasingColor);
            return this;
        }

        public Builder setShadowColor(int closeShadowColor) {
            // Color of the shadow, the thin wick from a candle's high to its low.
            set.setShadowColor(closeShadowColor);
            return this;
        }

        public Builder setBarSpace(float barSparse) {
            // Space left between neighbouring candle bodies, so a larger value draws narrower
            // bodies.
            set.setBarSpace(barSparse);
            return this;
        }

        public Builder setShadowWidth(float shadowWitdh) {
            // Line width of the wick, independent of the body's width.
            set.setShadowWidth(shadowWitdh);
            return this;
        }

        public Builder setNeutralColor(int increaseColor) {

            return this;
        }

        public Builder setDecreasingPaintStyle(Paint.Style decreasingPaintStyle) {
            // FILL draws falling bodies solid and STROKE draws only their outline.
            set.setDecreasingPaintStyle(decreasingPaintStyle);
            return this;
        }

        public Builder setIncreasingColor(int increaseColor) {
            // Color used for candles whose close is above their open.
            set.setIncreasingColor(increaseColor);

            return this;
        }

        public Builder setIncreasingPaintStyle(Paint.Style increasePaintStyle) {
            // With STROKE, rising candles are drawn hollow, e.g. STROKE here and FILL for falling
            // gives hollow up candles and solid down candles.
            set.setIncreasingPaintStyle(increasePaintStyle);

            return this;
        }



    }

}
