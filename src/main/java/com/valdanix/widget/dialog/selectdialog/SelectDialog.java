/*
 * Shows a single-choice AlertDialog built from SelectValue items. Tapping a row closes the dialog
 * and passes that item and its index to the callback. The cancel button closes it without calling
 * back, and an outside tap does so only when canceledOnTouchOutside is true.
 */
package com.valdanix.widget.dialog.selectdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valdanix.widget.dialog.entity.SelectValue;

import java.util.List;

/**
 * 单选列表对话框：点选一项即回调并关闭，取消不回调
 */
public class SelectDialog {

    /**
     * A base with an empty method, so anonymous subclasses may override getValues and an
     * unoverridden one simply ignores the choice.
     */
    public abstract static class GetSelectValue {
        public void getValues(SelectValue mSelectValue, int position) {
        }
    }

    /**
     * @param canceledOnTouchOutside 点击外部是否关闭
     */
    public static AlertDialog show(Context context, final List<SelectValue> list, boolean canceledOnTouchOutside,
                                   final GetSelectValue callback) {
        String[] names = new String[list.size()];
        // -1 means no row starts checked. If several items are flagged, the loop leaves the last
        // one checked.
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).name;
            if (list.get(i).isSelected) {
                checked = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so it closes even if
                        // the callback throws.
                        dialog.dismiss();
                        if (callback != null) {
                            // which indexes names, and names follows list order, so it picks the
                            // matching SelectValue.
                            callback.getValues(list.get(which), which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // This affects only taps outside the dialog; back-key cancellation is a separate setting
        // left at its default.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
