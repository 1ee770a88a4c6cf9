package com.valdanix.widget.popup;

import java.util.List;

/**
 * Multi-select callback, given the chosen indexes and their items.
 */
public interface OnPopupViewSimpleMoreOperationListener {
    /**
     * @param lastItemPosition 点击最后按钮时回调
     * @param chooseList       集合
     * @param chooseData       实体
     */
    void onMoreClick(boolean lastItemPosition, List<Integer> chooseList, List<PopupBaseInfo> chooseData);

    void onError(int error);

    /**
     * Receives the current choice when the popup closes.
     */
    void onDismiss(List<PopupBaseInfo> choiceData);
}
