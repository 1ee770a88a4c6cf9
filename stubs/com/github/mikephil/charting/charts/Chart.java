/*
 * Stand-in for MPAndroidChart (not served by any registry): the base of every chart view. It keeps
 * its data, description, legend, marker and listener; onDraw draws "no data" text when there is
 * nothing to show, else the subclass's data in the content area and the legend as coloured squares
 * with labels. A tap highlights the value under it and tells the listener. Animations draw at once.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    private String noDataText = "No chart data available.";
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private IMarker marker;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    protected Highlight highlighted;
    protected Entry highlightedEntry;
    private final float[] extraOffsets = new float[4];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        setData(null);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /**
     * Ignored here; subclasses pick the nearest value with no distance limit, while MPAndroidChart
     * leaves taps farther away than this unhighlighted.
     */
    public void setMaxHighlightDistance(float distance) {
    }

    /**
     * Ignored, as is the friction setter below it: this stub never pans, so there is no fling to
     * slow down.
     */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * Redraws the final chart at once, as animateY and animateXY do; MPAndroidChart animates the
     * values in over the given milliseconds.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Highlights the value (null clears), telling the listener when asked to. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        highlighted = highlight;
        highlightedEntry = highlight == null ? null : entryFor(highlight);
        if (highlightedEntry == null) {
            highlighted = null;
        }
        if (callListener && selectionListener != null) {
            if (highlighted == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(highlightedEntry, highlighted);
            }
        }
        invalidate();
    }

    /** The entry a highlight points at, or null. */
    protected abstract Entry entryFor(Highlight highlight);

    /** The highlight of the value at a point in the view, or null. */
    protected abstract Highlight highlightAt(float x, float y);

    /** Draws the data into the content area. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The legend's entries: label and colour pairs. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** The point at which the marker of the highlighted value is drawn. */
    protected abstract float[] markerPosition(RectF content);

    protected boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
    }

    protected float dp(float value) {
        return value * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap) {
            Highlight h = highlightAt(event.getX(), event.getY());
            highlightValue(h != null && h.equals(highlighted) ? null : h, true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF content = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (legend.isEnabled()) {
            drawLegend(canvas, content);
        }
        if (description.isEnabled() && description.getText().length() > 0) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, content.bottom, paint);
            content.bottom -= dp(description.getTextSize()) * 1.5f;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        drawData(canvas, content);
        if (highlighted != null && marker != null) {
            marker.refreshContent(highlightedEntry, highlighted);
            float[] at = markerPosition(content);
            marker.draw(canvas, at[0], at[1]);
        }
    }

    /** Squares with labels in rows at the top or bottom; the rows' height is taken from content. */
    private void drawLegend(Canvas canvas, RectF content) {
        java.util.ArrayList<String> labels = new java.util.ArrayList<>();
        java.util.ArrayList<Integer> colors = new java.util.ArrayList<>();
        collectLegend(labels, colors);
        float text = dp(legend.getTextSize());
        float square = text;
        float line = text * 1.6f;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.LEFT);
        java.util.ArrayList<float[]> places = new java.util.ArrayList<>();
        float x = 0;
        float rows = 1;
        for (String label : labels) {
            float width = square + dp(4) + paint.measureText(label == null ? "" : label) + dp(legend.getXEntrySpace());
            if (vertical || (x > 0 && x + width > content.width())) {
                if (x > 0) {
                    rows++;
                }
                x = 0;
            }
            places.add(new float[]{x, rows - 1});
            x += vertical ? 0 : width;
            if (vertical) {
                rows++;
            }
        }
        if (vertical && !labels.isEmpty()) {
            rows--;
        }
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float startY = top ? content.top : content.bottom - rows * line;
        for (int i = 0; i < labels.size(); i++) {
            float left = content.left + places.get(i)[0];
            float y = startY + places.get(i)[1] * line + (line - square) / 2f;
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(left + square / 2f, y + square / 2f, square / 2f, paint);
            } else {
                canvas.drawRect(left, y, left + square, y + square, paint);
            }
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i) == null ? "" : labels.get(i), left + square + dp(4), y + square * 0.85f, paint);
        }
        if (!legend.isDrawInsideEnabled()) {
            if (top) {
                content.top += rows * line;
            } else {
                content.bottom -= rows * line;
            }
        }
    }
}
