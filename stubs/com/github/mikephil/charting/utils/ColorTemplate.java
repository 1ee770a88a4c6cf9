/*
 * Stand-in for MPAndroidChart (not served by any registry): ready-made colour lists.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {rgb("#C0392B"), rgb("#E67E22"), rgb("#F1C40F"), rgb("#27AE60"), rgb("#2980B9")};
    public static final int[] LIBERTY_COLORS = {rgb("#CFF8F6"), rgb("#94D4D4"), rgb("#88B4BB"), rgb("#76AEAF"), rgb("#2A6D82")};
    public static final int[] PASTEL_COLORS = {rgb("#A29BFE"), rgb("#FD79A8"), rgb("#FFEAA7"), rgb("#81ECEC"), rgb("#74B9FF")};
    public static final int[] VORDIPLOM_COLORS = {rgb("#C0FF8C"), rgb("#FFF78C"), rgb("#FFD08C"), rgb("#8CEAFF"), rgb("#FF8C9D")};
    public static final int[] JOYFUL_COLORS = {rgb("#D9508A"), rgb("#FE9507"), rgb("#FEF778"), rgb("#6ADE8C"), rgb("#35C2D1")};

    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
