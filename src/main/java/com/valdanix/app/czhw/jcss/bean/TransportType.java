/*
 * Enum that lists the grouping choices for transport-vehicle statistics, area then secondary
 * transfer, and turns them into popup entries. Because getSelectData keeps declaration order,
 * popup position 0 is area and position 1 is secondary transfer.
 */
package com.valdanix.app.czhw.jcss.bean;

import com.valdanix.widget.popup.PopupBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 运输车统计类型（区域、二次转运）
 */
public enum TransportType {
    AREA("区域"),
    TRANSPORT("二次转运");

    private String type;

    TransportType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static List<PopupBaseInfo> getSelectData() {
        List<PopupBaseInfo> list = new ArrayList<>();
        for (TransportType mTransportType : TransportType.values()) {
            list.add(new PopupBaseInfo(mTransportType.getType()));
        }
        return list;
    }

}
