/*
 * Builds popup windows for the popup menus. getInstance wraps a content view in a focusable
 * PopupWindow that a tap outside can close, drawn over a shared cover background. PopupBuild
 * collects size, display style, the multi-select flag and up to three callback kinds into one
 * PopupParameter. build then hands those settings to a new PopupWindowView.
 */
package com.valdanix.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.valdanix.base.R;

/**
 * 二级菜单弹出框
 */
public class CustomSecondPopupWindow {

    public static final int POPUP_WINDOW_ERROR_TYPE_DATA_EMPTY = 0;// 数据为空


    /**
     * A null content view fails at once with a NullPointerException. Outside touches together with
     * a background drawable let a tap outside the popup dismiss it.
     */
    static PopupWindow getInstance(Context context, View view, int width, int height) {
        if (view == null) {
            throw new NullPointerException("弹出层的内容页面不能为空！");
        }
        PopupWindow pop = new PopupWindow(view, width, height, true);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cn_shape_bg_cover_default));
        return pop;
    }


    /**
     * 创建PopupWindows
     */

    public static class PopupBuild {
        /**
         * One parameter object that every setter fills; width, height and style keep
         * PopupParameter's defaults unless set.
         */
        private final PopupParameter mParameter;

        public PopupBuild(Context context) {
            mParameter = new PopupParameter();
            mParameter.mContext = context;
        }

        public PopupBuild setWidth(int width) {
            mParameter.mWidth = width;
            return this;
        }

        public PopupBuild setHeight(int height) {
            mParameter.mHeight = height;
            return this;
        }

        public PopupBuild setShowStyle(int showStyle) {
            mParameter.mShowStyle = showStyle;
            return this;
        }

        /**
         * Stores the request code together with this callback; the other two overloads leave it
         * untouched.
         */
        public PopupBuild setListener(int requestType, OnPopupViewOperationListener callback) {
            mParameter.callback = callback;
            mParameter.mRequestCode = requestType;
            return this;
        }

        /**
         * Each listener overload writes its own field, so setting one kind does not clear another.
         */
        public PopupBuild setListener(OnPopupViewSimpleOperationListener callback) {
            mParameter.callSimpleBack = callback;
            return this;
        }

        public PopupBuild setListener(OnPopupViewSimpleMoreOperationListener callback) {
            mParameter.callMoreSimpleBack = callback;
            return this;
        }

        public PopupBuild setMoreSelect(boolean isMoreSelect) {
            mParameter.isMoreSelect = isMoreSelect;
            return this;
        }

        /**
         * Each call makes a new PopupWindowView and gives it this builder's parameter object; the
         * builder never fills mDataList.
         */
        public PopupWindowView build() {
            PopupWindowView view = new PopupWindowView();
            view.setPopupParameter(mParameter);
            return view;
        }
    }
}
