/*
 * Operations a popup menu view offers: loading top-level and child entries, choosing and reading
 * the selected entry at each level, and showing the popup anchored to a view.
 */
package com.valdanix.widget.popup;

import android.view.View;

import java.util.List;

/**
 * 接口定义  {@link PopupWindowView} 中的方法
 */
public interface PopupInterfaceAction {

    void addData(List<? extends PopupBaseInfo> partList);

    void addChildData(List<PopupBaseInfo> partList);

    void setPosition(int position);

    /**
     * 设置初始化时弹出的位置
     */
    void setInitPosition(int position);

    PopupBaseInfo getCurrentSelectData();

    /**
     * Selected entry of the child level, as loaded by addChildData.
     */
    PopupBaseInfo getCurrentChildSelectData();

    void showAsDropDown(View anchor);

    void showAsDropDown(View anchor, int xOff, int yOff);

    /**
     * These overloads take the same anchor, offset and gravity arguments as
     * PopupWindow.showAsDropDown.
     */
    void showAsDropDown(View anchor, int xOff, int yOff, int gravity);

    boolean isShowing();

}
