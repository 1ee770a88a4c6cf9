package com.valdanix.gps.bean;

import java.util.Locale;

/**
 * Desc：树节点数量
 */

public class NodeCount {
    public int onlineCount;
    public int allCount;

    public void addCount(boolean isOnline) {
        if (isOnline) {
            onlineCount++;
        }

        allCount++;
    }

    public String getDes() {
        return String.format(Locale.getDefault(), "(%d/%d)", onlineCount, allCount);
    }
}
