/*
 * A static initializer builds one shared palette: Holo blue first, then five MPAndroidChart
 * template arrays in a fixed order. getColors hands out leading slices of that palette.
 */
package com.valdanix.chart.utils;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.valdanix.log.VorLog;

import java.util.ArrayList;
import java.util.List;

public class ChartColors {

    public static final ArrayList<Integer> COLORS = new ArrayList<>();

    static {
        //Holo蓝加上各模板色值
        COLORS.add(ColorTemplate.getHoloBlue());
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            COLORS.add(c);
        }
        for (int c : ColorTemplate.LIBERTY_COLORS) {
            COLORS.add(c);
        }
        for (int c : ColorTemplate.PASTEL_COLORS) {
            COLORS.add(c);
        }
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            COLORS.add(c);
        }
        for (int c : ColorTemplate.JOYFUL_COLORS) {
            COLORS.add(c);
        }
    }

    /**
     * 得到指定数量的色值列表，超过上限时只返回全部色值
     */
    public static List<Integer> getColors(int num) {
        // Requests above the palette size are capped and logged. For example, with 20 colors a
        // request for 25 returns all 20.
        if (num > COLORS.size()) {
            num = COLORS.size();
            VorLog.e("需求色值数量超过上限");
        }
        // subList returns a view backed by COLORS, so editing the result edits the shared palette.
        // A negative num throws here.
        return COLORS.subList(0, num);
    }

}
