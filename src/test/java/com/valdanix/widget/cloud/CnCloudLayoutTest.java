/*
 * Lays out four tags of width 120 in a CnCloudLayout that is exactly 300 pixels wide and checks
 * the flow. The first two share a row with a gap between them, the third starts a new row at the
 * left edge below the first, and the measured height ends at the bottom of the last tag. The
 * height spec is UNSPECIFIED, so the layout picks its own height.
 */
package com.valdanix.widget.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CnCloudLayoutTest {

    @Test
    public void tagsRunLeftToRightAndWrapWhenTheRowIsFull() {
        // The layout needs a context that has a theme, so a bare activity is built for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CnCloudLayout cloud = new CnCloudLayout(activity, null);
        for (String tag : new String[]{"全部", "行驶在线", "停车在线", "离线"}) {
            TextView view = new TextView(activity);
            view.setText(tag);
            view.setWidth(120);
            cloud.addView(view);
        }
        cloud.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cloud.layout(0, 0, 300, cloud.getMeasuredHeight());
        View first = cloud.getChildAt(0);
        View second = cloud.getChildAt(1);
        View third = cloud.getChildAt(2);
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getRight());
        // A left of 0 shows that a wrapped row starts at the very edge.
        assertEquals(0, third.getLeft());
        assertTrue(third.getTop() > first.getBottom());
        // The last tag's bottom equals the measured height, so no extra space is added below the
        // final row.
        assertEquals(cloud.getChildAt(3).getBottom(), cloud.getMeasuredHeight());
    }
}
