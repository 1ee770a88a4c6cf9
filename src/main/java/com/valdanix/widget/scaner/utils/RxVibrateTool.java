package com.valdanix.widget.scaner.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具
 */

public class RxVibrateTool {

    /**
     * Holds the last obtained Vibrator so vibrateStop can cancel it; stays null until a vibrate
     * method has run.
     */
    private static Vibrator vibrator;

    /**
     * 震动一次
     *
     * @param context
     * @param milliseconds 毫秒(1000=1s)
     */
    public static void vibrateOnce(Context context, int milliseconds) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 复杂震动方式
     *
     * @param context
     * @param pattern 形式为 [静默的时长, 震动时长, 静默时长,震动时长]等等 ,单位 ms
     * @param repeate [0,0,0,0] 目前4个元素，静默-震动-静默-震动      -1不重复，非-1为从pattern的index处开始重复
     */
    public static void vibrateComplicated(Context context, long[] pattern, int repeate) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Passing -1 as repeate plays the pattern once; any other value repeats from that index
        // until vibrateStop is called.
        vibrator.vibrate(pattern, repeate);
    }

    /**
     * 停止震动
     *
     */
    public static void vibrateStop() {
        // No-op if nothing has vibrated yet.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
