/*
 * Builds AlertDialogs for prompts and sends their button clicks to one optional
 * OnDialogClickListener. Every builder wraps its positive button with confirm(), and
 * createCommonDialog also adds a negative button that calls onCancelClick. createSimpleDialog is
 * createCommonDialog with a fixed title and fixed button texts. Every builder except
 * createSimpleConfirmDialog calls show() before it returns.
 */
package com.valdanix.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valdanix.widget.dialog.base.OnDialogClickListener;

/**
 * 常用对话框
 */
public class CnDialogFactory {

    /**
     * 提示框：确定、取消，创建后显示
     */
    public static AlertDialog createSimpleDialog(Context context, String msg, OnDialogClickListener listener) {
        // Because it delegates to createCommonDialog, this dialog is already shown when it is
        // returned.
        return createCommonDialog(context, "提示", "确定", "取消", msg, listener);
    }

    /**
     * 只有确定按钮的提示框，由调用方显示
     */
    public static AlertDialog createSimpleConfirmDialog(Context context, String msg, final OnDialogClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", confirm(listener))
                .create();
    }

    /**
     * 标题、按钮文字可设的提示框，创建后显示
     */
    public static AlertDialog createCommonDialog(Context context, String title, String confirmText, String cancelText,
                                                 String msg, final OnDialogClickListener listener) {
        // AlertDialog buttons dismiss the dialog after their click handler runs, so the listener
        // never needs to dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirmText, confirm(listener))
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed: the cancel button then only closes the
                        // dialog.
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 内容为自定义视图的对话框，创建后显示
     */
    public static AlertDialog createCustomDialog(Context context, String title, String msg, View view,
                                                 OnDialogClickListener listener) {
        // Both the message and the custom view are set, so the message appears above the view;
        // there is no cancel button.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setView(view)
                .setPositiveButton("确定", confirm(listener))
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shared positive-button handler; it skips a null listener and always passes an empty string
     * to onConfirmClick.
     */
    private static DialogInterface.OnClickListener confirm(final OnDialogClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirmClick("");
                }
            }
        };
    }
}
