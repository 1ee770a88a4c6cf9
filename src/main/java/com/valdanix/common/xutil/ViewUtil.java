/*
 * Passes an activity, or a handler object with its root view, to xUtils view injection.
 */
package com.valdanix.common.xutil;

import android.app.Activity;
import android.view.View;

import org.xutils.x;

/**
 * xUtils 注解绑定控件
 */
public class ViewUtil {

    public static void inject(Activity activity) {
        x.view().inject(activity);
    }

    public static void inject(Object handler, View view) {
        x.view().inject(handler, view);
    }
}
