/*
 * Stand-in for MPAndroidChart (not served by any registry): formats large values with a suffix for
 * thousands (k), millions (m), billions (b) and trillions (t), e.g. 1500 gives "1.5k".
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private final DecimalFormat format = new DecimalFormat("###.#");

    public String format(double value) {
        int index = 0;
        double abs = Math.abs(value);
        while (abs >= 1000 && index < SUFFIX.length - 1) {
            abs /= 1000;
            value /= 1000;
            index++;
        }
        return format.format(value) + SUFFIX[index];
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }
}
