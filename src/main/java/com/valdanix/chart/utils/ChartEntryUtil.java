/*
 * Turns lists of plain data objects into MPAndroidChart entry lists by reading annotated fields
 * through reflection. Each method walks the list in order and scans only the fields declared by
 * the object's own class. It copies values from fields carrying the matching annotation and builds
 * one entry per object, with any x position derived from the index. A failed read is logged and
 * leaves the value at its default, so a bad field yields a zero entry instead of an exception. A
 * null list element still throws when its class is read.
 */
package com.valdanix.chart.utils;

import android.util.Log;

import com.valdanix.log.VorLog;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarEntry;
import com.valdanix.chart.annotations.BarChart.BarChartValueArray;
import com.valdanix.chart.annotations.BubbleChart.ChartSize;
import com.valdanix.chart.annotations.CandleChart.ChartClose;
import com.valdanix.chart.annotations.CandleChart.ChartOpen;
import com.valdanix.chart.annotations.CandleChart.ChartShadowH;
import com.valdanix.chart.annotations.CandleChart.ChartShadowL;
import com.valdanix.chart.annotations.ChartValue;
import com.valdanix.chart.annotations.PieChart.PieChartLabel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChartEntryUtil {

    /**
     * 默认取带 @ChartValue 注解的字段
     */
    public static <T> List<Entry> getEntryList(List<T> datas) {
        List<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < datas.size(); i++) {
            T t = datas.get(i);
            // Starting at 0 means an object without a readable @ChartValue field still gets an
            // entry at its index.
            Float value = 0f;
            Class<?> clazz = t.getClass();
            // getDeclaredFields skips inherited fields and returns fields in no guaranteed order.
            // If several fields carry @ChartValue, the last one read wins.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(ChartValue.class) != null) {
                    // Private fields become readable only after this call.
                    field.setAccessible(true);
                    try {
                        // getFloat widens primitive int, long or short fields to float. A boxed
                        // Float or a non-numeric field throws here; the exception is caught and
                        // the previous value is kept.
                        value = field.getFloat(t);
                    } catch (Exception e) {
                        // This method logs through android Log under its own tag, while the other
                        // methods use VorLog.
                        Log.e("wstag_error",e.getMessage(),e);
                    }
                }
            }
            // x is the list index, so entries sit at 0, 1, 2 and so on in list order.
            Entry entry = new Entry(i, value);
            values.add(entry);
        }
        return values;
    }

    /**
     * 默认取带 @ChartValue 注解的字段
     */
    public static <T> List<BarEntry> getBarEntryList(List<T> datas) {
        List<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < datas.size(); i++) {
            T t = datas.get(i);
            Float value = 0f;
            Class<?> clazz = t.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(ChartValue.class) != null) {
                    field.setAccessible(true);
                    try {
                        value = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
            }
            // Extraction is the same as in getEntryList, producing one BarEntry at x equal to the
            // index.
            BarEntry entry = new BarEntry(i, value);
            values.add(entry);
        }
        return values;
    }

    /**
     * 默认取带 @BarChartValueArray 注解的字段
     */
    public static <T> List<BarEntry> getBarEntry2List(List<T> datas) {
        List<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < datas.size(); i++) {
            T t = datas.get(i);
            // When no annotated array field is found, the empty default produces a stacked entry
            // with no segments.
            float[] value = new float[0];
            Class<?> clazz = t.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(BarChartValueArray.class) != null) {
                    //判断类型,处理需要数组类型
                    if (field.getType().isArray()) {
                        field.setAccessible(true);
                        try {
                            // A null field value replaces the empty default with null.
                            value = (float[]) field.get(t);
                        } catch (Exception e) {
                            VorLog.e(String.valueOf(e), e);
                        }
                    }
                }
            }
            // The float-array constructor builds a stacked bar with one segment per array element.
            BarEntry entry = new BarEntry(i, value);
            values.add(entry);
        }
        return values;
    }

    /**
     * 默认取带 @ChartValue @PieChartLabel 注解的字段
     */
    public static <T> List<PieEntry> getPieEntryList(List<T> datas) {
        List<PieEntry> values = new ArrayList<PieEntry>();
        for (int i = 0; i < datas.size(); i++) {
            T t = datas.get(i);
            Float value = 0f;
            // The label defaults to an empty string. A null String field sets it to null. A
            // non-String field fails the cast and keeps the previous label.
            String lable = "";
            Class<?> clazz = t.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(ChartValue.class) != null) {
                    field.setAccessible(true);
                    try {
                        value = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
                if (field.getAnnotation(PieChartLabel.class) != null) {
                    field.setAccessible(true);
                    try {
                        lable = (String) field.get(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
            }

            // PieEntry has no x, so the slices follow list order.
            PieEntry entry = new PieEntry(value, lable);
            values.add(entry);
        }
        return values;
    }

    /**
     * 默认取带 @ChartShadowH
     * @ChartShadowL
     * @ChartOpen
     * @ChartClose 注解的字段
     */
    public static <T> List<CandleEntry> getCandleEntryList(List<T> datas) {
        List<CandleEntry> values = new ArrayList<CandleEntry>();
        for (int i = 0; i < datas.size(); i++) {
            T t = datas.get(i);
            // Each of the four prices defaults to 0, so a missing annotation zeroes only that one
            // part of the candle.
            float shadowH = 0f;
            float shadowL = 0f;
            float open = 0f;
            float close = 0f;
            Class<?> clazz = t.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(ChartShadowH.class) != null) {
                    field.setAccessible(true);
                    try {
                        shadowH = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
                if (field.getAnnotation(ChartShadowL.class) != null) {
                    field.setAccessible(true);
                    try {
                        shadowL = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
                if (field.getAnnotation(ChartOpen.class) != null) {
                    field.setAccessible(true);
                    try {
                        open = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
                if (field.getAnnotation(ChartClose.class) != null) {
                    field.setAccessible(true);
                    try {
                        close = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
            }
            // Candles land on odd x values two units apart: index 0 at 1, index 1 at 3, index 2 at
            // 5.
            float x = 2f * i + 1;
            // The arguments are passed in the order high, low, open, close.
            CandleEntry entry = new CandleEntry(x, shadowH, shadowL, open, close);
            values.add(entry);
        }
        return values;
    }

    /**
     * 默认取带 @ChartValue @ChartSize 注解的字段
     */
    public static <T> List<BubbleEntry> getBubbleEntryList(List<T> datas) {
        List<BubbleEntry> values = new ArrayList<BubbleEntry>();
        for (int i = 0; i < datas.size(); i++) {
            T t = datas.get(i);
            Float value = 0f;
            Float size = 0f;
            Class<?> clazz = t.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(ChartValue.class) != null) {
                    field.setAccessible(true);
                    try {
                        value = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
                if (field.getAnnotation(ChartSize.class) != null) {
                    field.setAccessible(true);
                    try {
                        size = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
            }
            // Bubbles sit half a unit right of their index, at 0.5, 1.5, 2.5 and so on. Their y
            // comes from @ChartValue and their size from @ChartSize.
            BubbleEntry entry = new BubbleEntry(i + 0.5f, value, size);
            values.add(entry);
        }
        return values;
    }

    /**
     * 默认取带 @ChartValue 注解的字段
     */
    public static <T> List<RadarEntry> getRadarEntryList(List<T> datas) {
        List<RadarEntry> values = new ArrayList<RadarEntry>();
        // Radar entries carry no x, so list order decides which axis each value falls on.
        for (T t : datas) {
            Float value = 0f;
            Float size = 0f;
            Class<?> clazz = t.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(ChartValue.class) != null) {
                    field.setAccessible(true);
                    try {
                        value = field.getFloat(t);
                    } catch (Exception e) {
                        VorLog.e(String.valueOf(e), e);
                    }
                }
            }
            // size is never read from a field, so every RadarEntry gets a Float 0 as its data
            // object.
            RadarEntry entry = new RadarEntry(value, size);
            values.add(entry);
        }
        return values;
    }

}
