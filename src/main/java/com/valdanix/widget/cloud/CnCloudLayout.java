/*
 * Lays children out in rows from left to right and starts a new row when the next child would pass
 * the content width. An 8 dp gap separates children and rows. A single routine, place, walks the
 * children in both passes: onMeasure uses only the height it returns, and onLayout uses it to
 * position the children, so both passes wrap the same way. Children marked GONE take no space.
 */
package com.valdanix.widget.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局：子控件从左到右排列，放不下时换行
 */
public class CnCloudLayout extends ViewGroup {

    private final int mSpace;

    public CnCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; at a density of 2 this gives 16.
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Places the visible children from the left, wrapping when a row is full; returns the height
     * they take. With layout true the children are laid out at their places.
     */
    private int place(int width, boolean layout) {
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Because of x > 0, the first child of a row is always placed there, so a child wider
            // than the row sits alone on its row; e.g. maxWidth 300, x 200 and a child of 150 wrap
            // to a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            // x includes the gap after this child, so the next wrap check already counts the space
            // between them.
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height of the completed rows plus the last row; with no visible children this is 0.
        return y + lineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child may be up to the full width and any height it needs.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The width is always the spec size; the height is content plus padding, resolved against
        // the parent's limit.
        setMeasuredDimension(width, resolveSize(place(width, false) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width of the bounds given to this view as the row width.
        place(r - l, true);
    }
}
