/*
 * Enum that lists the grouping choices for toilet statistics, area then level, and turns them into
 * popup entries. Because getSelectData keeps declaration order, popup position 0 is area and
 * position 1 is level.
 */
package com.valdanix.app.czhw.jcss.bean;

import com.valdanix.widget.popup.PopupBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 厕所统计类型（区域、等级）
 */
public enum ToiletType {
    AREA("区域"),
    LEVEL("等级");

    private String type;

    ToiletType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static List<PopupBaseInfo> getSelectData() {
        List<PopupBaseInfo> list = new ArrayList<>();
        for (ToiletType mToiletType : ToiletType.values()) {
            list.add(new PopupBaseInfo(mToiletType.getType()));
        }
        return list;
    }
}
