/*
 * Measures a SlidingDrawer to wrap its handle and content rather than fill the space offered.
 * Orientation is read once at construction; onMeasure measures the handle, gives the content what
 * is left along the sliding axis as an upper bound, then sums both along that axis and takes the
 * larger size across it.
 */
package com.valdanix.gps.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 高度（竖向时）随内容自适应的 SlidingDrawer：wrap_content 时量出把手与内容的实际大小
 */
public class WrappingSlidingDrawer extends SlidingDrawer {

    /**
     * android:orientation 的 vertical 取值（默认）
     */
    private static final int ORIENTATION_VERTICAL = 1;

    private final boolean mVertical;

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An absent orientation attribute counts as vertical; attrs must not be null.
        mVertical = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an unbounded dimension there is no size to subtract the handle from, so the stock
        // measurement is kept.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View handle = getHandle();
        View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        if (mVertical) {
            // Example: a 600px height bound and a 48px handle cap the content at 552px.
            int height = MeasureSpec.getSize(heightMeasureSpec) - handle.getMeasuredHeight();
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            setMeasuredDimension(Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth()),
                    handle.getMeasuredHeight() + content.getMeasuredHeight());
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec) - handle.getMeasuredWidth();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
            setMeasuredDimension(handle.getMeasuredWidth() + content.getMeasuredWidth(),
                    Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight()));
        }
    }
}
