/*
 * Lists the two kinds of throughput view, by area and by disposal site, each with a display label.
 */
package com.valdanix.app.czhw.live.entity;

import com.valdanix.widget.popup.PopupBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时吞吐量类型
 */
public enum LiveThroughputType {
    Area("区域"), Treatment("处置场");

    private String type;

    LiveThroughputType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds a new list on each call with one PopupBaseInfo per constant in declaration order, so
     * Area's label is always first and Treatment's second.
     */
    public static List<PopupBaseInfo> getSelectData(){
        List<PopupBaseInfo> list = new ArrayList<>();
        for(LiveThroughputType liveThroughputType : LiveThroughputType.values()){
            list.add(new PopupBaseInfo(liveThroughputType.getType()));
        }
        return list;
    }
}
