/*
 * Holds one area's actual and planned collected-company counts as ints, each defaulting to 0 when
 * unset. Instances form the companyListData list in CollectStatusDataInfo and pair with the
 * per-area collection figures.
 */
package com.valdanix.app.czhw.eat.entity;

public class CollectStatusCompanyDataInfo {

    private String area;
    private int actualCollectCompany;
    private int planCollectCompany;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getActualCollectCompany() {
        return actualCollectCompany;
    }

    public void setActualCollectCompany(int actualCollectCompany) {
        this.actualCollectCompany = actualCollectCompany;
    }

    public int getPlanCollectCompany() {
        return planCollectCompany;
    }

    public void setPlanCollectCompany(int planCollectCompany) {
        this.planCollectCompany = planCollectCompany;
    }
}
