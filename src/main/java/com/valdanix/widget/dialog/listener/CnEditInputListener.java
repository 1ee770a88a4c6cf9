/*
 * Implements TextWatcher with empty bodies for all three callbacks. A subclass overrides only the
 * ones it needs, such as afterTextChanged alone, and the rest stay no-ops.
 */
package com.valdanix.widget.dialog.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听，按需覆写
 */
public abstract class CnEditInputListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
