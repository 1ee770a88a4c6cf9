/*
 * Stand-in for MPAndroidChart (not served by any registry): a colour running from start to end; the
 * chart fills with the start colour.
 */
package com.github.mikephil.charting.model;

public class GradientColor {

    private final int startColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
    }

    public int getStartColor() {
        return startColor;
    }
}
