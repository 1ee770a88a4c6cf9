/*
 * Stand-in for MPAndroidChart (not served by any registry): a pie: slices sized by value in their
 * colours (the selected one moved out), the values (as percent when set) and labels on them, the
 * hole with its centre text when set. A tap on a slice selects it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieChart extends PieRadarChartBase<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextOffsetY;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float maxAngle = 360f;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /**
     * Empty in this stub, as are the next two setters. MPAndroidChart draws a translucent ring
     * around the hole from these values, but nothing is drawn here.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /**
     * Only the y offset is kept; MPAndroidChart also moves the centre text sideways by x.
     */
    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetY = y;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /**
     * Stored as given. MPAndroidChart clamps the angle to between 90 and 360 degrees, so a value
     * outside that range draws differently here.
     */
    public void setMaxAngle(float angle) {
        maxAngle = angle;
    }

    private float sweep(float value, float total) {
        return total == 0 ? 0 : value / total * maxAngle;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        IPieDataSet set = mData.getDataSet();
        float shift = dp(set instanceof PieDataSet ? ((PieDataSet) set).getSelectionShift() : 0);
        float radius = Math.min(content.width(), content.height()) / 2f - shift;
        circle.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
        float total = mData.getYValueSum();
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sweep(e.getValue(), total);
            double mid = Math.toRadians(angle + sweep / 2f);
            RectF slice = new RectF(circle);
            if (highlighted != null && (int) highlighted.getX() == i) {
                slice.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(slice, angle, sweep, true, paint);
            float textRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2f : radius * 0.65f;
            float tx = slice.centerX() + (float) Math.cos(mid) * textRadius;
            float ty = slice.centerY() + (float) Math.sin(mid) * textRadius;
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float value = usePercentValues && total != 0 ? e.getValue() / total * 100f : e.getValue();
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(value, e, 0, null)
                        : String.valueOf(value);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(text, tx, ty, paint);
            }
            if (drawEntryLabels && e.getLabel() != null && sweep > 0) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(e.getLabel(), tx, ty + dp(entryLabelTextSize) * 1.2f, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(12));
            canvas.drawText(centerText.toString(), circle.centerX(), circle.centerY() + dp(centerTextOffsetY) + dp(4), paint);
        }
    }

    /** The slice under the point: x is the slice's index, y its value. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        if (Math.hypot(dx, dy) > circle.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float from = ((angle - rotationAngle) % 360f + 360f) % 360f;
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float at = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            at += sweep(set.getEntryForIndex(i).getValue(), total);
            if (from < at) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        int index = (int) highlight.getX();
        IPieDataSet set = mData.getDataSet();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    /**
     * Always the pie's centre in this stub; MPAndroidChart places the marker over the highlighted
     * slice.
     */
    @Override
    protected float[] markerPosition(RectF content) {
        return new float[]{circle.centerX(), circle.centerY()};
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }
}
