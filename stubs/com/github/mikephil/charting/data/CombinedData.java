/*
 * Stand-in for MPAndroidChart (not served by any registry): bar, line, scatter, bubble and candle
 * data shown in one chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private BarData barData;
    private LineData lineData;
    private ScatterData scatterData;
    private BubbleData bubbleData;
    private CandleData candleData;

    public void setData(BarData data) {
        barData = data;
        collect();
    }

    public void setData(LineData data) {
        lineData = data;
        collect();
    }

    public void setData(ScatterData data) {
        scatterData = data;
        collect();
    }

    public void setData(BubbleData data) {
        bubbleData = data;
        collect();
    }

    public void setData(CandleData data) {
        candleData = data;
        collect();
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public ScatterData getScatterData() {
        return scatterData;
    }

    public BubbleData getBubbleData() {
        return bubbleData;
    }

    public CandleData getCandleData() {
        return candleData;
    }

    private void collect() {
        // Sets are listed bar, line, scatter, bubble, candle here, while MPAndroidChart orders
        // them line, bar, scatter, candle, bubble, so a data set index can point at a different
        // set.
        dataSets.clear();
        List<ChartData<?>> all = new ArrayList<>();
        all.add(barData);
        all.add(lineData);
        all.add(scatterData);
        all.add(bubbleData);
        all.add(candleData);
        for (ChartData<?> data : all) {
            if (data != null) {
                dataSets.addAll(data.getDataSets());
            }
        }
    }
}
