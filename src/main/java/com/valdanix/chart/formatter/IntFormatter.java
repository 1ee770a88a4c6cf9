/*
 * Labels axis ticks only at whole numbers and leaves the rest blank.
 */
package com.valdanix.chart.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class IntFormatter implements IAxisValueFormatter {

    public IntFormatter(){}

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int axisValue = (int) value;
        // Example: 3.0 casts to 3 and matches, giving "3"; 2.5 casts to 2, so the label is empty.
        if (axisValue == value) {
            return String.valueOf(axisValue);
        }
        return "";
    }
}
