/*
 * LinearLayout that, in its constructor, inflates the getContentViewId layout as its only child,
 * then calls initView and, when XML attributes are present, initParams.
 */
package com.valdanix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 组合控件：加载 getContentViewId 布局，initView 查找控件，有 XML 属性时 initParams 解析
 */
public abstract class CnBaseViewGroup extends LinearLayout {

    private View mChildView;

    public CnBaseViewGroup(Context context) {
        this(context, null);
    }

    public CnBaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These hooks run inside the constructor, before a subclass's own field initializers, so
        // overrides must not rely on subclass fields. Inflating with this as parent but not
        // attaching gives the child this layout's params.
        mChildView = LayoutInflater.from(context).inflate(getContentViewId(), this, false);
        addView(mChildView);
        initView(mChildView);
        if (attrs != null) {
            initParams(attrs);
        }
    }

    protected abstract int getContentViewId();

    protected void initView(View view) {
    }

    public void initParams(AttributeSet attrs) {
    }

    public View getChildView() {
        return mChildView;
    }

    protected int getResColorById(int colorId) {
        return getResources().getColor(colorId);
    }
}
