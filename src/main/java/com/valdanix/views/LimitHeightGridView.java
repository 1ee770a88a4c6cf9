/*
 * A grid that measures the full height of its content instead of scrolling, for use inside a
 * scrolling parent.
 */
package com.valdanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容展开的网格（放在可滚动容器中）
 */
public class LimitHeightGridView extends GridView {

    public LimitHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid take the height of all its rows; the shift keeps
        // the size within the bits a measure spec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
