/*
 * Callback base with empty default bodies. A subclass overrides only the buttons it handles, and
 * an unhandled confirm or cancel does nothing.
 */
package com.valdanix.widget.dialog.base;

/**
 * 对话框按钮点击：确定（带输入内容，无输入框时为空）与取消
 */
public abstract class OnDialogClickListener {

    public void onConfirmClick(String edit) {
    }

    public void onCancelClick() {
    }
}
