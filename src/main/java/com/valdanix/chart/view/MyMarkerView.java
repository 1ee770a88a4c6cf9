/*
 * Marker view for a highlighted chart entry. It writes the entry's value into the tvContent view
 * of its layout before the base class refreshes the marker.
 */
package com.valdanix.chart.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.valdanix.chart.R;

/**
 * 选中值的提示框：在布局的 tvContent 中显示选中的值（K线显示最高值）
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getY();
        // Whole values drop the fraction, so 25.0 shows as 25 while 25.5 shows as 25.5.
        tvContent.setText(value == (long) value ? String.valueOf((long) value) : String.valueOf(value));
        super.refreshContent(e, highlight);
    }
}
