/*
 * Groups one collection status result: a totals object plus two per-area lists, one of collection
 * figures and one of company counts. Setters store the given list reference and getters return
 * that same reference, so changes made through either side are shared. Any part not set stays
 * null.
 */
package com.valdanix.app.czhw.eat.entity;

import java.util.List;

public class CollectStatusDataInfo {

    private CollectStatusBaseDataInfo totalData;
    private List<CollectStatusCollectDataInfo> collectListData;
    private List<CollectStatusCompanyDataInfo> companyListData;

    public CollectStatusBaseDataInfo getTotalData() {
        return totalData;
    }

    public void setTotalData(CollectStatusBaseDataInfo totalData) {
        this.totalData = totalData;
    }

    public List<CollectStatusCollectDataInfo> getCollectListData() {
        return collectListData;
    }

    public void setCollectListData(List<CollectStatusCollectDataInfo> collectListData) {
        this.collectListData = collectListData;
    }

    public List<CollectStatusCompanyDataInfo> getCompanyListData() {
        return companyListData;
    }

    public void setCompanyListData(List<CollectStatusCompanyDataInfo> companyListData) {
        this.companyListData = companyListData;
    }
}
