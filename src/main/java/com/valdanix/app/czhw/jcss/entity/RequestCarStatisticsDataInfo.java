/*
 * Response holder for car statistics: two totals plus the per-item rows that
 * CarStatisticsTableAdapter displays. The setters store the list as given, and getData returns
 * that same reference.
 */
package com.valdanix.app.czhw.jcss.entity;

import java.util.List;

public class RequestCarStatisticsDataInfo {
    private int typeTotal;
    private int carTotal;
    private List<CarStatisticsDataInfo> data;

    public int getTypeTotal() {
        return typeTotal;
    }

    public void setTypeTotal(int typeTotal) {
        this.typeTotal = typeTotal;
    }

    public int getCarTotal() {
        return carTotal;
    }

    public void setCarTotal(int carTotal) {
        this.carTotal = carTotal;
    }

    public List<CarStatisticsDataInfo> getData() {
        return data;
    }

    public void setData(List<CarStatisticsDataInfo> data) {
        this.data = data;
    }
}
