/*
 * Stand-in for MPAndroidChart (not served by any registry): the charts with an x axis and left and
 * right y axes. It scales the data's range (or the axes' set range) to the content area, draws
 * the grid, axis lines, labels and limit lines, and draws bars (side by side or stacked), lines
 * with circles (and filled areas), scatter points, bubbles by size and candles. Zoom and drag
 * settings are accepted and ignored: the chart shows all its data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private int maxVisibleValueCount = 100;
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private RectF plot = new RectF();
    private float xMin;
    private float xMax;
    private final float[][] yRange = new float[2][2];

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /**
     * Ignored in this stub, so the chart never pans; in MPAndroidChart it turns dragging of a
     * zoomed chart on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Ignored here, as are the three setters after it: this stub never zooms and always shows the
     * whole x and y range, while MPAndroidChart lets scale and pinch gestures change the visible
     * range.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart zooms in on a double tap when this is on.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Ignored here, so no grid background is filled; MPAndroidChart fills the content area with
     * the grid background colour when this is enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart draws a border around the content area when this is enabled.
     */
    public void setDrawBorders(boolean enabled) {
    }

    /** Half a bar on each side of the x range, so bars at the ends fit. */
    protected float xPadding() {
        return 0f;
    }

    // ---- scaling ----

    protected float px(float x) {
        return xMax == xMin ? plot.centerX() : plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    protected float py(float y, YAxis.AxisDependency dependency) {
        float[] r = yRange[dependency == YAxis.AxisDependency.RIGHT ? 1 : 0];
        return r[1] == r[0] ? plot.centerY() : plot.bottom - (y - r[0]) / (r[1] - r[0]) * plot.height();
    }

    private void computeRanges() {
        xMin = xAxis.getAxisMinimum(mData.getXMin() - xPadding());
        xMax = xAxis.getAxisMaximum(mData.getXMax() + xPadding());
        YAxis[] axes = {axisLeft, axisRight};
        for (int a = 0; a < 2; a++) {
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (Object o : mData.getDataSets()) {
                IDataSet<?> set = (IDataSet<?>) o;
                if (set.getAxisDependency() == axes[a].getAxisDependency() && set.getEntryCount() > 0) {
                    min = Math.min(min, set.getYMin());
                    max = Math.max(max, set.getYMax());
                }
            }
            if (min > max) {
                min = 0;
                max = 1;
            }
            float space = (max - min) * axes[a].getSpaceTop() / 100f;
            yRange[a][0] = axes[a].getAxisMinimum(min);
            yRange[a][1] = axes[a].getAxisMaximum(max + (space == 0 ? Math.max(1, Math.abs(max)) * 0.1f : space));
        }
    }

    // ---- drawing ----

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        computeRanges();
        float label = dp(Math.max(xAxis.getTextSize(), axisLeft.getTextSize())) * 1.8f;
        plot = new RectF(content);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            plot.left += dp(36);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            plot.right -= dp(36);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                plot.top += label;
            } else {
                plot.bottom -= label;
            }
        }
        plot.top += dp(4);
        viewPortHandler.getContentRect().set(plot);
        drawAxes(canvas);
        drawLimitLines(canvas);
        // Nothing marks the highlighted value here beyond the marker that Chart draws, whereas
        // MPAndroidChart also draws highlight lines or shading for it.
        drawChartData(canvas);
    }

    /** Draws this chart's kind of data. */
    protected abstract void drawChartData(Canvas canvas);

    private void drawAxes(Canvas canvas) {
        paint.setStrokeWidth(dp(0.5f));
        paint.setStyle(Paint.Style.FILL);
        if (xAxis.isEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float step = Math.max(xAxis.getGranularity(), (xMax - xMin) / 12f);
            float first = (float) Math.ceil(xMin / step) * step;
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            for (float x = first; x <= xMax + 1e-3f; x += step) {
                float at = px(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(at, plot.top, at, plot.bottom, paint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    float labelX = xAxis.isCenterAxisLabelsEnabled() ? px(x + step / 2f) : at;
                    if (labelX <= plot.right + 1) {
                        paint.setColor(xAxis.getTextColor());
                        canvas.drawText(xAxis.getFormattedLabel(x), labelX, top ? plot.top - dp(4) : plot.bottom + dp(xAxis.getTextSize()) * 1.3f, paint);
                    }
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                float y = top ? plot.top : plot.bottom;
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (int a = 0; a < 2; a++) {
            YAxis axis = axes[a];
            if (!axis.isEnabled()) {
                continue;
            }
            paint.setTextSize(dp(axis.getTextSize()));
            paint.setTextAlign(a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            int count = Math.max(2, axis.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = yRange[a][0] + (yRange[a][1] - yRange[a][0]) * i / (count - 1);
                float y = py(value, axis.getAxisDependency());
                if (axis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(plot.left, y, plot.right, y, paint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    paint.setColor(axis.getTextColor());
                    canvas.drawText(axis.getFormattedLabel(value), a == 0 ? plot.left - dp(4) : plot.right + dp(4), y + dp(3), paint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && yRange[a][0] < 0 && yRange[a][1] > 0) {
                paint.setColor(Color.GRAY);
                float y = py(0, axis.getAxisDependency());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (axis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                float x = a == 0 ? plot.left : plot.right;
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        paint.setTextAlign(Paint.Align.RIGHT);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            for (LimitLine line : axis.getLimitLines()) {
                float y = py(line.getLimit(), axis.getAxisDependency());
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(dp(line.getLineWidth()));
                canvas.drawLine(plot.left, y, plot.right, y, paint);
                paint.setTextSize(dp(line.getTextSize()));
                canvas.drawText(line.getLabel(), plot.right, y - dp(3), paint);
            }
        }
        // Limit lines on the x axis get only their line here, with no label, whereas
        // MPAndroidChart draws their labels as it does for the y axes.
        for (LimitLine line : xAxis.getLimitLines()) {
            float x = px(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(x, plot.top, x, plot.bottom, paint);
        }
        paint.setStrokeWidth(dp(0.5f));
    }

    private void drawValue(Canvas canvas, IDataSet<?> set, int setIndex, Entry e, float value, float x, float y) {
        if (!set.isDrawValuesEnabled() || mData.getEntryCount() > maxVisibleValueCount) {
            return;
        }
        String text = set.getValueFormatter() != null
                ? set.getValueFormatter().getFormattedValue(value, e, setIndex, viewPortHandler)
                : axisLeft.getFormattedLabel(value);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }

    protected void drawBars(Canvas canvas, BarData data, boolean valueAboveBar) {
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2f;
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                paint.setStyle(Paint.Style.FILL);
                if (e.isStacked()) {
                    float base = 0;
                    float[] parts = e.getYVals();
                    for (int k = 0; k < parts.length; k++) {
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(left, py(base + parts[k], set.getAxisDependency()), right, py(base, set.getAxisDependency()), paint);
                        base += parts[k];
                    }
                } else {
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(left, Math.min(py(e.getY(), set.getAxisDependency()), py(0, set.getAxisDependency())), right,
                            Math.max(py(e.getY(), set.getAxisDependency()), py(0, set.getAxisDependency())), paint);
                }
                float top = py(e.getY(), set.getAxisDependency());
                drawValue(canvas, set, s, e, e.getY(), (left + right) / 2f, valueAboveBar ? top - dp(3) : top + dp(12));
            }
        }
    }

    protected void drawLines(Canvas canvas, LineData data) {
        if (data == null) {
            return;
        }
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = (LineDataSet) sets.get(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY(), set.getAxisDependency());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    // Only STEPPED changes the path here; MPAndroidChart's bezier modes come out
                    // as straight segments in this stub.
                    if (set.getMode() == LineDataSet.Mode.STEPPED) {
                        path.lineTo(x, py(set.getEntryForIndex(i - 1).getY(), set.getAxisDependency()));
                    }
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillTo = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set) : 0f;
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), py(fillTo, set.getAxisDependency()));
                fill.lineTo(px(set.getEntryForIndex(0).getX()), py(fillTo, set.getAxisDependency()));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            // Circles are drawn for every entry whatever the set's circle setting, unlike
            // MPAndroidChart, which draws them only when circle drawing is enabled for the set.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY(), set.getAxisDependency());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, paint);
                }
                drawValue(canvas, set, s, e, e.getY(), x, y - dp(set.getCircleRadius() + 3));
            }
        }
        paint.setStrokeWidth(dp(0.5f));
    }

    protected void drawScatter(Canvas canvas, ScatterData data) {
        if (data == null) {
            return;
        }
        List<IScatterDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ScatterDataSet set = (ScatterDataSet) sets.get(s);
            float size = dp(set.getScatterShapeSize());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY(), set.getAxisDependency());
                paint.setColor(set.getColor(i));
                paint.setStyle(Paint.Style.FILL);
                if (set.getShapeRenderer() != null) {
                    set.getShapeRenderer().renderShape(canvas, x, y, size, paint);
                } else if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) {
                    canvas.drawCircle(x, y, size / 2f, paint);
                } else if (set.getScatterShape() == ScatterChart.ScatterShape.TRIANGLE) {
                    Path p = new Path();
                    p.moveTo(x, y - size / 2f);
                    p.lineTo(x + size / 2f, y + size / 2f);
                    p.lineTo(x - size / 2f, y + size / 2f);
                    p.close();
                    canvas.drawPath(p, paint);
                } else if (set.getScatterShape() == ScatterChart.ScatterShape.CROSS || set.getScatterShape() == ScatterChart.ScatterShape.X) {
                    paint.setStrokeWidth(dp(1.5f));
                    canvas.drawLine(x - size / 2f, y - size / 2f, x + size / 2f, y + size / 2f, paint);
                    canvas.drawLine(x - size / 2f, y + size / 2f, x + size / 2f, y - size / 2f, paint);
                } else {
                    canvas.drawRect(x - size / 2f, y - size / 2f, x + size / 2f, y + size / 2f, paint);
                }
                if (set.getScatterShapeHoleRadius() > 0) {
                    paint.setColor(set.getScatterShapeHoleColor());
                    canvas.drawCircle(x, y, dp(set.getScatterShapeHoleRadius()), paint);
                }
                drawValue(canvas, set, s, e, e.getY(), x, y - size / 2f - dp(3));
            }
        }
    }

    protected void drawBubbles(Canvas canvas, BubbleData data) {
        if (data == null) {
            return;
        }
        float maxSize = 0;
        for (IBubbleDataSet set : data.getDataSets()) {
            maxSize = Math.max(maxSize, ((BubbleDataSet) set).getMaxSize());
        }
        float maxRadius = Math.min(plot.width(), plot.height()) / 8f;
        List<IBubbleDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBubbleDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                float radius = maxSize == 0 ? 0 : (float) Math.sqrt(e.getSize() / maxSize) * maxRadius;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                paint.setAlpha(180);
                canvas.drawCircle(px(e.getX()), py(e.getY(), set.getAxisDependency()), radius, paint);
                paint.setAlpha(255);
                drawValue(canvas, set, s, e, e.getY(), px(e.getX()), py(e.getY(), set.getAxisDependency()));
            }
        }
    }

    protected void drawCandles(Canvas canvas, CandleData data) {
        if (data == null) {
            return;
        }
        for (ICandleDataSet iset : data.getDataSets()) {
            CandleDataSet set = (CandleDataSet) iset;
            float half = (1f - set.getBarSpace() * 2) / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                YAxis.AxisDependency dep = set.getAxisDependency();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getShadowColor());
                paint.setStrokeWidth(dp(set.getShadowWidth()));
                canvas.drawLine(x, py(e.getHigh(), dep), x, py(e.getLow(), dep), paint);
                boolean rising = e.getClose() >= e.getOpen();
                paint.setColor(rising ? set.getIncreasingColor() : set.getDecreasingColor());
                paint.setStyle(rising ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle());
                canvas.drawRect(px(e.getX() - half), py(Math.max(e.getOpen(), e.getClose()), dep),
                        px(e.getX() + half), py(Math.min(e.getOpen(), e.getClose()), dep), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dp(0.5f));
    }

    // ---- highlight and legend ----

    @Override
    protected Entry entryFor(Highlight highlight) {
        Object set = mData.getDataSets().get(highlight.getDataSetIndex());
        for (Entry e : ((IDataSet<?>) set).getValues()) {
            if (e.getX() == highlight.getX()) {
                return e;
            }
        }
        return null;
    }

    /** The entry nearest in x to the tap, over all data sets. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        // The tap's y and the maximum highlight distance are not used, so any tap highlights the
        // entry nearest in x; MPAndroidChart also weighs the distance and leaves taps too far from
        // any value unhighlighted.
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<?> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<?> set = (IDataSet<?>) sets.get(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (Entry e : set.getValues()) {
                float d = Math.abs(px(e.getX()) - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] markerPosition(RectF content) {
        IDataSet<?> set = (IDataSet<?>) mData.getDataSets().get(highlighted.getDataSetIndex());
        return new float[]{px(highlighted.getX()), py(highlighted.getY(), set.getAxisDependency())};
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (Object o : mData.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            if (set instanceof BarDataSet && ((BarDataSet) set).getStackLabels().length > 0) {
                String[] stack = ((BarDataSet) set).getStackLabels();
                for (int i = 0; i < stack.length; i++) {
                    labels.add(stack[i]);
                    colors.add(set.getColor(i));
                }
            } else if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }
}
