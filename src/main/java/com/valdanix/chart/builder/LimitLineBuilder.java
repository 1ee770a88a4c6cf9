/*
 * Builds an MPAndroidChart LimitLine, a reference line at a fixed value with an optional label,
 * through a chained nested Builder. The constructor sets defaults for width, dash pattern, label
 * position and text size, and each setter overwrites one of these and returns the same Builder.
 * create returns the configured line.
 */
package com.valdanix.chart.builder;

import com.github.mikephil.charting.components.LimitLine;

public class LimitLineBuilder {

    public static class Builder {
        /**
         * The line every setter changes; it exists from the constructor on.
         */
        LimitLine line;

        public Builder(float limit, String label){
            line = new LimitLine(limit, label);
            // 定义默认属性
            line.setLineWidth(1f);
            // Dash and gap both 10 long give an evenly broken line; phase 0 starts it on a dash.
            line.enableDashedLine(10f, 10f, 0f);
            // Places the label above the line at its right end until setLabelPosition changes it.
            line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            line.setTextSize(10f);
        }

        public Builder setLineWidth(float width){
            line.setLineWidth(width);
            return this;
        }

        public Builder enableDashedLine(float lineLength, float spaceLength, float phase){
            line.enableDashedLine(lineLength, spaceLength, phase);
            return this;
        }

        public Builder setLabelPosition(LimitLine.LimitLabelPosition position){
            line.setLabelPosition(position);
            return this;
        }

        public Builder setTextSize(float textSize){
            line.setTextSize(textSize);
            return this;
        }

        public Builder setTextColor(int textColor){
            line.setTextColor(textColor);
            return this;
        }

        public Builder setEnabled(boolean enabled){
            line.setEnabled(enabled);
            return this;
        }

        public Builder setLineColor(int color){
            line.setLineColor(color);
            return this;
        }

        public Builder setLabel(String label){
            line.setLabel(label);
            return this;
        }


        /**
         * Returns the same LimitLine on each call, so setters used after create still alter it.
         */
        public LimitLine create(){
            return line;
        }
    }
}
