/*
 * Converts dp to pixels with rounding: at density 2.0, 10.3 dp gives 21.
 */
package com.valdanix.common.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
