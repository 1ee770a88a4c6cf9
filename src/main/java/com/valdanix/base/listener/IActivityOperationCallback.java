/*
 * Declares what a host activity offers dialogs and fragments: a cover over the content, a request
 * view with an optional message, and closing every page.
 */
package com.valdanix.base.listener;

/**
 * 页面提供给弹窗、Fragment 的操作
 */
public interface IActivityOperationCallback {

    /**
     * 弹窗打开时遮盖内容区
     */
    void showCoverView();

    void hideCoverView();

    /**
     * 内容区显示加载中
     */
    void showRequestView();

    void showRequestView(String msg);

    void hideRequestView();

    /**
     * 关闭所有页面
     */
    void exitApp();
}
