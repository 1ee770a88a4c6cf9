/*
 * Colours the status bar with the title bar colour; it is created per activity through with and
 * applied by init.
 */
package com.valdanix.views;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.valdanix.base.R;

/**
 * 状态栏：与标题栏同色
 */
public class StatusBarUtils {

    private final Activity mActivity;

    private StatusBarUtils(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public void init() {
        // setStatusBarColor exists only from Lollipop on; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds for the colour to take effect.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.cn_actionbar_bg_color));
        }
    }
}
