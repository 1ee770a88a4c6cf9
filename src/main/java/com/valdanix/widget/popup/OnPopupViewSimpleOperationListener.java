package com.valdanix.widget.popup;

/**
 * Single-select callback; isLastItem marks a tap on the last entry.
 */
public interface OnPopupViewSimpleOperationListener {

    /**
     * @param isLastItem 点击最后按钮时回调
     * @param position   点击位置
     * @param content    点击内容
     */
    void onClick(boolean isLastItem, int position, PopupBaseInfo info, String content);

    /**
     * @param error 错误信息
     */
    void onError(int error);
}
