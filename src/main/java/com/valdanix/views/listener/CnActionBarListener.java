/*
 * Abstract, with empty handlers, so users override only the buttons they need.
 */
package com.valdanix.views.listener;

import android.view.View;

/**
 * 标题栏按钮点击
 */
public abstract class CnActionBarListener {

    public void clickLeft(View v) {
    }

    public void clickRight(View v) {
    }

    public void clickRight2(View v) {
    }
}
