/*
 * Enum that lists the grouping choices for collection-point statistics (one choice, area) and
 * turns them into popup entries. getSelectData adds one entry per constant in declaration order,
 * so a popup position matches the ordinal.
 */
package com.valdanix.app.czhw.jcss.bean;

import com.valdanix.widget.popup.PopupBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集点统计类型（区域）
 */
public enum CollectPointType {
    AREA("区域");

    private String type;

    CollectPointType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static List<PopupBaseInfo> getSelectData() {
        List<PopupBaseInfo> list = new ArrayList<>();
        for (CollectPointType mToiletType : CollectPointType.values()) {
            list.add(new PopupBaseInfo(mToiletType.getType()));
        }
        return list;
    }
}
