/*
 * Settings holder that PopupBuild fills and passes to PopupWindowView. Its fields are public and
 * start at full width, content height, simple style, an empty data list and no callbacks.
 */
package com.valdanix.widget.popup;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import java.util.ArrayList;
import java.util.List;

public class PopupParameter {

    /**
     * Allowed values for mShowStyle.
     */
    public static final int SHOW_MODEL_STYLE_SIMPLE = 0;
    public static final int SHOW_MODEL_STYLE_SECOND = 1;
    public Context mContext;
    public OnPopupViewOperationListener callback;
    /**
     * Set together with callback by PopupBuild.setListener(int, ...).
     */
    public int mRequestCode;
    public int mWidth = LayoutParams.MATCH_PARENT;
    public int mHeight = LayoutParams.WRAP_CONTENT;

    public int mShowStyle = SHOW_MODEL_STYLE_SIMPLE;
    public List<PopupBaseInfo> mDataList = new ArrayList<>();
    public OnPopupViewSimpleOperationListener callSimpleBack;
    public OnPopupViewSimpleMoreOperationListener callMoreSimpleBack;
    /**
     * Set through PopupBuild.setMoreSelect; false by default.
     */
    public boolean isMoreSelect;
}
