/*
 * Records a child view with its left and top offsets inside the container, the values
 * BaseViewGroup uses when laying children out.
 */
package com.valdanix.base.view.entity;

import android.view.View;

/**
 * 子控件在容器中的位置
 */
public class ViewGroupPosition {

    public View view;
    public int left;
    public int top;

    public ViewGroupPosition(View view, int left, int top) {
        this.view = view;
        this.left = left;
        this.top = top;
    }
}
