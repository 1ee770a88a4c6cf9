/*
 * Container whose subclass decides where each child goes. onMeasure takes the width from the spec,
 * measures every child with the same specs, then calls getMeasureHeight, which should fill
 * mViewPositionMap and return the total height. onLayout then places each child at its recorded
 * left and top at its measured size. A child with no map entry is not laid out.
 */
package com.valdanix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valdanix.base.view.entity.ViewGroupPosition;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义排列容器：子类在 getMeasureHeight 中计算每个子控件的位置（mViewPositionMap）并返回高度，
 * 子控件按记录的位置摆放
 */
public abstract class BaseViewGroup extends ViewGroup implements View.OnClickListener {

    protected final Map<View, ViewGroupPosition> mViewPositionMap = new HashMap<>();
    /**
     * 测量得到的控件宽度
     */
    protected int widgetWidth;

    public BaseViewGroup(Context context) {
        super(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int getMeasureHeight(int widthMeasureSpec, int heightMeasureSpec);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widgetWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Math.max turns a negative result from getMeasureHeight into 0, so a result of -5 gives a
        // measured height of 0.
        setMeasuredDimension(widgetWidth, Math.max(0, getMeasureHeight(widthMeasureSpec, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroupPosition position = mViewPositionMap.get(child);
            if (position != null) {
                child.layout(position.left, position.top,
                        position.left + child.getMeasuredWidth(), position.top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
