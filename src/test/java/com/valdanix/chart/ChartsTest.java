/*
 * Checks the chart helper layer built on MPAndroidChart. ChartEntryUtil turns bean lists into each
 * chart's entry type, the builder classes wrap those entries into styled data sets or ready chart
 * data, and each manager puts the data on its chart. Every chart is then measured, laid out and
 * drawn onto a 400 x 300 bitmap, so rendering runs without a screen. Further tests tap a pie slice
 * through real touch dispatch and check the value formatters, the limit-line builder and the
 * marker view's text.
 */
package com.valdanix.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valdanix.base.test.chart.bean.BarChartDataBean;
import com.valdanix.base.test.chart.bean.BubbleDataBean;
import com.valdanix.base.test.chart.bean.CandleDataBean;
import com.valdanix.base.test.chart.bean.ChartDataBean;
import com.valdanix.base.test.chart.bean.PieDataBean;
import com.valdanix.chart.builder.BarDataSetBuilder;
import com.valdanix.chart.builder.BubbleDataSetBuilder;
import com.valdanix.chart.builder.CandleDataSetBuilder;
import com.valdanix.chart.builder.LimitLineBuilder;
import com.valdanix.chart.builder.LineDataSetBuilder;
import com.valdanix.chart.builder.PieDataSetBuilder;
import com.valdanix.chart.builder.RadarDataSetBuilder;
import com.valdanix.chart.builder.ScatterDataSetBuilder;
import com.valdanix.chart.formatter.IntFormatter;
import com.valdanix.chart.formatter.MyAxisValueFormatter;
import com.valdanix.chart.formatter.MyPercentFormatter;
import com.valdanix.chart.manager.BarChartManager;
import com.valdanix.chart.manager.BubbleChartManager;
import com.valdanix.chart.manager.CandleChartManager;
import com.valdanix.chart.manager.CombinedChartManager;
import com.valdanix.chart.manager.LineChartManager;
import com.valdanix.chart.manager.PieChartManager;
import com.valdanix.chart.manager.RadarChartManager;
import com.valdanix.chart.manager.ScatterChartManager;
import com.valdanix.chart.utils.ChartColors;
import com.valdanix.chart.utils.ChartEntryUtil;
import com.valdanix.chart.view.MyMarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Robolectric supplies a live activity so chart views and the layout inflater have a Context.
     * JUnit creates a new test instance per method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Only the value is set. ChartEntryUtil takes the x from the bean's position in the list, as
     * the x of 1 for the second line entry shows.
     */
    private static ChartDataBean value(float v) {
        ChartDataBean bean = new ChartDataBean();
        bean.value = v;
        return bean;
    }

    /**
     * Three slices summing to 100, so each value is also its percentage. Their order fixes which
     * slice a tap lands on in the pie touch test.
     */
    private static List<PieDataBean> pie() {
        return Arrays.asList(new PieDataBean(30, "天宁区"), new PieDataBean(10, "钟楼区"), new PieDataBean(60, "新北区"));
    }

    /** Lays the chart out at 400 x 300 and draws it, as the screen would. */
    private static void draw(Chart<?> chart) {
        // EXACTLY specs force the 400 x 300 size whatever the chart would request. Measure, then
        // layout, then draw is the order a view needs before its drawing has bounds to work in.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void entryUtilTurnsAnnotatedBeansIntoEntriesForEachChart() {
        // Line entries use the list index as x, so value(5) at index 1 becomes the point (1, 5).
        List<Entry> line = ChartEntryUtil.getEntryList(Arrays.asList(value(3), value(5)));
        assertEquals(1f, line.get(1).getX(), 0);
        assertEquals(5f, line.get(1).getY(), 0);

        List<PieEntry> slices = ChartEntryUtil.getPieEntryList(pie());
        assertEquals("钟楼区", slices.get(1).getLabel());
        assertEquals(10f, slices.get(1).getValue(), 0);

        BarChartDataBean stacked = new BarChartDataBean();
        stacked.values = new float[]{2, 3};
        // A bean carrying a values array becomes a stacked bar: its y values keep the parts and
        // its y is their sum, 2 + 3 = 5.
        BarEntry bar = ChartEntryUtil.getBarEntry2List(Arrays.asList(stacked)).get(0);
        assertArrayEquals(new float[]{2, 3}, bar.getYVals(), 0);
        assertEquals(5f, bar.getY(), 0);
        // A bean with only a single value yields an ordinary bar whose y is that value.
        assertEquals(4f, ChartEntryUtil.getBarEntryList(Arrays.asList(value(4))).get(0).getY(), 0);

        // For these three beans the x values come out as 1, 3 and 5 for indices 0, 1 and 2, that
        // is 2 * index + 1 rather than the index itself.
        List<CandleEntry> candles = ChartEntryUtil.getCandleEntryList(Arrays.asList(
                new CandleDataBean(9, 1, 3, 7), new CandleDataBean(8, 2, 6, 4), new CandleDataBean(7, 3, 4, 5)));
        assertEquals(Arrays.asList(1f, 3f, 5f), Arrays.asList(candles.get(0).getX(), candles.get(1).getX(), candles.get(2).getX()));
        // The bean's first argument becomes the candle's high and its fourth the close, as (9, 1,
        // 3, 7) gives high 9 and close 7.
        assertEquals(9f, candles.get(0).getHigh(), 0);
        assertEquals(7f, candles.get(0).getClose(), 0);

        // For the second bean the entry lands at x 1.5 and takes its size from the bean's second
        // argument, 12.
        BubbleEntry bubble = ChartEntryUtil.getBubbleEntryList(Arrays.asList(new BubbleDataBean(0, 1), new BubbleDataBean(4, 12))).get(1);
        assertEquals(1.5f, bubble.getX(), 0);
        assertEquals(12f, bubble.getSize(), 0);

        List<RadarEntry> radar = ChartEntryUtil.getRadarEntryList(Arrays.asList(value(7)));
        assertEquals(7f, radar.get(0).getValue(), 0);
    }

    @Test
    public void managersPutStyledDataOnTheirChartsAndTheChartsDrawIt() {
        List<Entry> values = ChartEntryUtil.getEntryList(Arrays.asList(value(3), value(8), value(5)));

        BarChart bar = new BarChart(activity);
        BarChartManager barManager = new BarChartManager(bar);
        // Two bar sets are needed for grouping; the second also shows setColor overriding the
        // builder's default colour.
        barManager.setData(0.4f, 11f, new BarDataSetBuilder.Builder(ChartEntryUtil.getBarEntryList(Arrays.asList(value(3), value(8))), "收运量").create(),
                new BarDataSetBuilder.Builder(ChartEntryUtil.getBarEntryList(Arrays.asList(value(2), value(6))), "处理量").setColor(Color.RED).create());
        barManager.setGroupBars(0f, 0.1f, 0.05f);
        assertEquals(XAxis.XAxisPosition.BOTTOM, bar.getXAxis().getPosition());
        assertEquals(2, bar.getData().getDataSetCount());
        // the second set's bars stand beside the first set's
        assertTrue(bar.getBarData().getDataSetByIndex(1).getEntryForIndex(0).getX() > bar.getBarData().getDataSetByIndex(0).getEntryForIndex(0).getX());
        // Drawing each chart after its asserts checks that the styled data renders without
        // throwing at a real size.
        draw(bar);

        LineChart line = new LineChart(activity);
        new LineChartManager(line).setData(new LineDataSetBuilder.Builder(values, "吨").create());
        assertEquals(3, line.getData().getEntryCount());
        draw(line);

        PieChart pie = new PieChart(activity);
        PieChartManager pieManager = new PieChartManager(pie);
        // The ChartColors palette gives each slice its own colour.
        pieManager.setData(new PieDataSetBuilder.Builder(ChartEntryUtil.getPieEntryList(pie()), "").setColors(ChartColors.COLORS).create(), true, true);
        assertEquals("新北区", pie.getData().getDataSet().getEntryForIndex(2).getLabel());
        // The data set's formatter prints one decimal and a percent sign, so a raw 30 reads 30.0%.
        assertEquals("30.0%", pie.getData().getDataSet().getValueFormatter().getFormattedValue(30f, null, 0, null));
        draw(pie);

        RadarChart radar = new RadarChart(activity);
        new RadarChartManager(radar).setData(new RadarDataSetBuilder.Builder(ChartEntryUtil.getRadarEntryList(Arrays.asList(value(3), value(4), value(5))), "作业").create());
        assertEquals(3, radar.getData().getDataSetByIndex(0).getEntryCount());
        draw(radar);

        CandleStickChart candle = new CandleStickChart(activity);
        // createData() returns chart data that setData accepts directly, while create() returns a
        // single data set. Compare the bar set wrapped in new BarData for the combined chart.
        new CandleChartManager(candle).setData(new CandleDataSetBuilder.Builder(ChartEntryUtil.getCandleEntryList(
                Arrays.asList(new CandleDataBean(9, 1, 3, 7), new CandleDataBean(8, 2, 6, 4))), "油价").createData());
        // Two candles were built, so the chart data holds two entries.
        assertEquals(2, candle.getData().getEntryCount());
        draw(candle);

        BubbleChart bubble = new BubbleChart(activity);
        new BubbleChartManager(bubble).setData(new BubbleDataSetBuilder.Builder(ChartEntryUtil.getBubbleEntryList(
                Arrays.asList(new BubbleDataBean(2, 3), new BubbleDataBean(4, 9))), "站点").createData());
        // The second bubble keeps its size of 9 from the bean through builder and manager.
        assertEquals(9f, bubble.getData().getDataSetByIndex(0).getEntryForIndex(1).getSize(), 0);
        draw(bubble);

        ScatterChart scatter = new ScatterChart(activity);
        new ScatterChartManager(scatter).setData(new ScatterDataSetBuilder.Builder(values, "点位").create());
        assertEquals(3, scatter.getData().getEntryCount());
        draw(scatter);

        CombinedChart combined = new CombinedChart(activity);
        CombinedChartManager combinedManager = new CombinedChartManager(combined);
        // The CombinedData holds one bar set and one line set. The set count across both parts is
        // therefore 2, and the line part is present.
        CombinedData data = new CombinedData();
        data.setData(new BarData(new BarDataSetBuilder.Builder(ChartEntryUtil.getBarEntryList(Arrays.asList(value(1), value(2))), "柱").create()));
        data.setData(new LineDataSetBuilder.Builder(values, "线").createData());
        combinedManager.setData(data);
        assertEquals(2, combined.getData().getDataSetCount());
        assertNotNull(combined.getData().getLineData());
        draw(combined);
    }

    @Test
    public void tappingAPieSliceHandsItsEntryToTheListener() {
        PieChart pie = new PieChart(activity);
        PieChartManager manager = new PieChartManager(pie);
        // The legend is switched off next, so the pie is laid out without legend offsets and the
        // hard-coded tap points below fall where the slice angles predict.
        manager.setData(new PieDataSetBuilder.Builder(ChartEntryUtil.getPieEntryList(pie()), "").setColors(ChartColors.COLORS).create(), false, true);
        manager.getLegend().setEnabled(false);
        List<Entry> selected = new ArrayList<>();
        // onNothingSelected records null, so the list keeps every tap in order, including a
        // deselect.
        pie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selected.add(e);
            }

            @Override
            public void onNothingSelected() {
                selected.add(null);
            }
        });
        // Touch hit-testing needs the drawn geometry, so the chart is laid out and drawn before
        // any event is sent.
        draw(pie);
        // slices run clockwise from the rotation angle (0: 3 o'clock): 30% then 10% then 60%;
        // a point just below the centre's right lies in the first slice, one above it in the last
        long now = SystemClock.uptimeMillis();
        // With the centre near (200, 150), this point sits about 11 degrees clockwise, inside the
        // first slice's 0 to 108 degrees. The next point sits at about 315 degrees, inside the
        // last slice's 144 to 360. A lone ACTION_UP is enough for the chart to treat each as a
        // tap.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 170, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 100, 0));
        assertEquals("天宁区", ((PieEntry) selected.get(0)).getLabel());
        assertEquals("新北区", ((PieEntry) selected.get(1)).getLabel());
        // Tapping the already highlighted slice again clears the highlight. The listener sees that
        // as onNothingSelected, hence the null.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 100, 0));
        assertNull(selected.get(2));
    }

    @Test
    public void formattersLimitLinesAndTheMarkerShowValues() {
        // IntFormatter labels whole values only and returns an empty string for fractions such as
        // 2.5, so only integer positions get text.
        assertEquals("3", new IntFormatter().getFormattedValue(3f, null));
        assertEquals("", new IntFormatter().getFormattedValue(2.5f, null));
        // MyAxisValueFormatter groups thousands with commas, keeps one decimal and appends a space
        // and a dollar sign. The float 1234567.891 rounds to 1,234,567.9.
        assertEquals("1,234,567.9 $", new MyAxisValueFormatter().getFormattedValue(1234567.891f, null));
        assertEquals("12.5%", new MyPercentFormatter().getFormattedValue(12.5f, null, 0, null));
        // LargeValueFormatter is the library's own and uses short suffixes: 1500 gives 1.5k and
        // 2,300,000 gives 2.3m.
        assertEquals("1.5k", new LargeValueFormatter().getFormattedValue(1500f, null));
        assertEquals("2.3m", new LargeValueFormatter().getFormattedValue(2_300_000f, null));

        // Only the colour is set on the builder, so RIGHT_TOP below is the label position it
        // applies when none is given.
        LimitLine limit = new LimitLineBuilder.Builder(80f, "超标").setLineColor(Color.RED).create();
        assertEquals(80f, limit.getLimit(), 0);
        assertEquals("超标", limit.getLabel());
        assertEquals(LimitLine.LimitLabelPosition.RIGHT_TOP, limit.getLabelPosition());

        // Inflating the layout directly first proves it holds tvContent, the view MyMarkerView
        // writes into.
        View inflated = LayoutInflater.from(activity).inflate(R.layout.custom_marker_view, null);
        assertNotNull(inflated.findViewById(R.id.tvContent));
        MyMarkerView marker = new MyMarkerView(activity, R.layout.custom_marker_view);
        // refreshContent writes the entry's y into tvContent, so 36.5 is shown as 36.5.
        marker.refreshContent(new Entry(2f, 36.5f), new Highlight(2f, 36.5f, 0));
        assertEquals("36.5", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
    }
}
