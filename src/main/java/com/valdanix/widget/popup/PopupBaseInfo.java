package com.valdanix.widget.popup;

import com.valdanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * CnPopupView 数据实体
 */
public class PopupBaseInfo {

    /**
     * 加载名称
     */
    public String popupContent;

    /**
     * Checked state; the adapter shows the tick and theme color for it.
     */
    public boolean popupCheck;
    /**
     * 编号
     */
    public String popupId;
    /**
     * 父类级编号
     */
    public String popupParentId;

    /**
     * Marks the entry for the whole group.
     */
    public boolean isAllItem;

    /**
     * 默认实例化.
     */
    public List<PopupBaseInfo> mChildList = new ArrayList<>();

    public PopupBaseInfo() {
    }

    public PopupBaseInfo(String content) {
        this.popupContent = content;
    }

    public PopupBaseInfo(String id, String content) {
        this.popupContent = content;
        this.popupId = id;
    }

    public PopupBaseInfo(boolean isAllItem, String content) {
        this.isAllItem = isAllItem;
        this.popupContent = content;
    }

    public void initBaseData() {

    }


    /**
     * An entry equals itself, and two entries are equal when both ids are non-empty and the same.
     * hashCode is not overridden, so hash sets and maps do not follow this rule.
     */
    @Override
    public boolean equals(Object object) {
        return this == object || (object != null) && (object instanceof PopupBaseInfo) && StringUtils.isNotEmptyWithNull(this.popupId) &&

                StringUtils.isNotEmptyWithNull(((PopupBaseInfo) object).popupId) && ((PopupBaseInfo) object).popupId.equals(this.popupId);
    }
}
