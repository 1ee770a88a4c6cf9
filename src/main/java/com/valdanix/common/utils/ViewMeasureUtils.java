/*
 * Sets a view visible or hidden from a flag. GONE also frees the view's layout space, while
 * INVISIBLE keeps it.
 */
package com.valdanix.common.utils;

import android.view.View;

/**
 * 控件显示隐藏
 */
public class ViewMeasureUtils {

    public static void initViewVisibilityWithGone(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public static void initViewVisibilityWithInvisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
