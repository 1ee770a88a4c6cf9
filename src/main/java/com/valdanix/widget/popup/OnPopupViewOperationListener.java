package com.valdanix.widget.popup;

/**
 * Full callback; requestType is whatever was given to setListener.
 */
public interface OnPopupViewOperationListener {
    /**
     * @param position 点击位置
     * @param content  点击内容
     */
    void onClick(int requestType, boolean isMoreSelect, int position, PopupBaseInfo info, String content);

    void onError(int requestType, int errorType);
}
