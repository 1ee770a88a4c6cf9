/*
 * Stand-in for MPAndroidChart (not served by any registry): candles: a shadow line from low to high
 * and a body from open to close, coloured by rise or fall.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {

    private int increasingColor = Color.rgb(76, 175, 80);
    private int decreasingColor = Color.rgb(244, 67, 54);
    private int shadowColor = Color.DKGRAY;
    private float shadowWidth = 1f;
    private float barSpace = 0.1f;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected float lowest(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float highest(CandleEntry e) {
        return e.getHigh();
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public int getIncreasingColor() {
        return increasingColor;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public int getDecreasingColor() {
        return decreasingColor;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * The width is stored as given in this stub, while MPAndroidChart converts it from dp to
     * pixels.
     */
    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setBarSpace(float space) {
        // No clamping here, unlike MPAndroidChart, which limits bar space to 0 through 0.45.
        barSpace = space;
    }

    public float getBarSpace() {
        return barSpace;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return increasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return decreasingPaintStyle;
    }
}
