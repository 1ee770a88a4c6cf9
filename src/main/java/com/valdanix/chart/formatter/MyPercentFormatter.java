/*
 * Formats chart values as percentages with one decimal place and grouped thousands.
 */
package com.valdanix.chart.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 百分比显示，保留一位小数，如 12.5%
 */
public class MyPercentFormatter implements IValueFormatter {

    /**
     * The 0 before the decimal point forces an integer digit, so 0.04 gives 0.0% and 1234.56 gives
     * 1,234.6%.
     */
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + "%";
    }
}
