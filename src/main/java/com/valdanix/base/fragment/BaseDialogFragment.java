/*
 * Base dialog fragment whose subclass supplies the layout and an initData hook. onCreateView drops
 * the dialog title and applies the outside-touch setting. onActivityCreated calls initData once
 * the view is in place. onStart sizes and positions the dialog window from the overridable width,
 * height and bottom settings.
 */
package com.valdanix.base.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 基础对话框：内容布局 getContentLayout，视图创建后调用 initData；宽高按屏幕比例
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getContentLayout();

    protected abstract void initData();

    /**
     * 点击外部是否关闭
     */
    protected boolean enableCancelable() {
        return true;
    }

    /**
     * 是否显示在底部
     */
    protected boolean isBottom() {
        return false;
    }

    /**
     * 宽度占屏幕宽度的比例
     */
    protected float getWidthFloat() {
        return 0.85f;
    }

    /**
     * 高度占屏幕高度的比例，0 为自适应
     */
    protected float getHeightFloat() {
        return 0;
    }

    /**
     * 请求结束
     */
    protected void doFinishRequest() {
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The title feature has to be requested before the dialog gets its content view, which
            // DialogFragment sets after onCreateView returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(enableCancelable());
        }
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated has put the inflated view into the dialog, so the
        // content is in place when initData runs.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // On a screen 1080 pixels wide, the default 0.85 gives 918 pixels. With the default height
        // of 0 the dialog wraps its content, while 0.5 on a screen 1920 pixels high gives 960.
        params.width = (int) (dm.widthPixels * getWidthFloat());
        params.height = getHeightFloat() > 0 ? (int) (dm.heightPixels * getHeightFloat()) : WindowManager.LayoutParams.WRAP_CONTENT;
        if (isBottom()) {
            params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);
        // A color of 0 is fully transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
}
