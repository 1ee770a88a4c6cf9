/*
 * Groups one live snapshot into three parts: totals as LiveBaseInfo, chart data as
 * LiveParentPieDataInfo, and table rows as LiveTableDataInfo, the row type AreaLiveAdapter shows.
 * Each field is null until its setter runs, and the list getter returns the stored list itself.
 */
package com.valdanix.app.czhw.live.entity;

import java.util.List;

public class LiveDataInfo {
    private LiveBaseInfo totalData;
    private LiveParentPieDataInfo chartsData;
    private List<LiveTableDataInfo> listData;

    public LiveBaseInfo getTotalData() {
        return totalData;
    }

    public void setTotalData(LiveBaseInfo totalData) {
        this.totalData = totalData;
    }

    public List<LiveTableDataInfo> getListData() {
        return listData;
    }

    public void setListData(List<LiveTableDataInfo> listData) {
        this.listData = listData;
    }

    public LiveParentPieDataInfo getChartsData() {
        return chartsData;
    }

    public void setChartsData(LiveParentPieDataInfo chartsData) {
        this.chartsData = chartsData;
    }
}
