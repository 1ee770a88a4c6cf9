/*
 * Stand-in for MPAndroidChart (not served by any registry): a radar: a web of one spoke per entry
 * and each data set as a polygon, scaled to the largest value (or the y axis' maximum).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarChart extends PieRadarChartBase<RadarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private float webLineWidth = 1f;
    private int webColor = Color.LTGRAY;
    private int webAlpha = 150;
    private float cx;
    private float cy;
    private float radius;

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    /**
     * Empty in this stub, as is the next setter. MPAndroidChart draws inner web lines with this
     * width and colour, while only the spokes are drawn here.
     */
    public void setWebLineWidthInner(float width) {
    }

    public void setWebColorInner(int color) {
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    private int spokes() {
        int n = 0;
        for (IRadarDataSet set : mData.getDataSets()) {
            n = Math.max(n, set.getEntryCount());
        }
        return n;
    }

    private float[] point(int index, float value, float max) {
        double a = Math.toRadians(rotationAngle + 360.0 * index / spokes());
        float r = max == 0 ? 0 : value / max * radius;
        return new float[]{cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r};
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        cx = content.centerX();
        cy = content.centerY();
        radius = Math.min(content.width(), content.height()) / 2f - dp(16);
        float max = yAxis.getAxisMaximum(mData.getYMax());
        int n = spokes();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(webLineWidth));
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        for (int i = 0; i < n; i++) {
            float[] p = point(i, max, max);
            canvas.drawLine(cx, cy, p[0], p[1], paint);
        }
        paint.setAlpha(255);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            for (int i = 0; i < n; i++) {
                float[] p = point(i, max * 1.12f, max);
                canvas.drawText(xAxis.getFormattedLabel(i), p[0], p[1], paint);
            }
        }
        for (IRadarDataSet iset : mData.getDataSets()) {
            RadarDataSet set = (RadarDataSet) iset;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] p = point(i, set.getEntryForIndex(i).getValue(), max);
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /** The spoke nearest the tap, in the first data set. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        int n = spokes();
        if (n == 0) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        float from = ((angle - rotationAngle) % 360f + 360f) % 360f;
        int index = Math.round(from / (360f / n)) % n;
        IRadarDataSet set = mData.getDataSetByIndex(0);
        return index < set.getEntryCount() ? new Highlight(index, set.getEntryForIndex(index).getValue(), 0) : null;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        IRadarDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        int index = (int) highlight.getX();
        return index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected float[] markerPosition(RectF content) {
        return point((int) highlighted.getX(), highlighted.getY(), yAxis.getAxisMaximum(mData.getYMax()));
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IRadarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }
}
