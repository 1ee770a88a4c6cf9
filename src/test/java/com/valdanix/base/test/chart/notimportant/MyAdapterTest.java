/*
 * Builds a MyAdapter over one section item and one chart item under Robolectric. It checks that
 * getView renders the section's name in the header row and the chart item's description in its own
 * row, and that the count matches the two items.
 */
package com.valdanix.base.test.chart.notimportant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdanix.base.czhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyAdapterTest {

    @Test
    public void listsSectionAndChartRowsFromContentItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentItem section = new ContentItem("柱状图", "");
        // Flagging isSection makes position 0 a header row, which is expected to expose its title
        // through tvName rather than a description.
        section.isSection = true;
        MyAdapter adapter = new MyAdapter(activity, Arrays.asList(section, new ContentItem("分组柱状图", "多组数据并列")));
        FrameLayout parent = new FrameLayout(activity);
        View header = adapter.getView(0, null, parent);
        View row = adapter.getView(1, null, parent);
        assertEquals("柱状图", ((TextView) header.findViewById(R.id.tvName)).getText().toString());
        assertEquals("多组数据并列", ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(2, adapter.getCount());
    }
}
