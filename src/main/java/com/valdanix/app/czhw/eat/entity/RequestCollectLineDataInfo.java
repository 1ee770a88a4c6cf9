/*
 * Carries the data for one route: a list of company entries, a vehicle point and road data.
 * Because it implements Serializable, every non-null referenced object must also be serializable
 * for Java serialization of an instance to succeed.
 */
package com.valdanix.app.czhw.eat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 路线信息
 */
public class RequestCollectLineDataInfo implements Serializable {

    private List<CollectLineDataInfo> companyData;
    private CollectCarPointDataInfo car;
    private CollectRoadDataInfo roadData;

    public List<CollectLineDataInfo> getCompanyData() {
        return companyData;
    }

    public void setCompanyData(List<CollectLineDataInfo> companyData) {
        this.companyData = companyData;
    }

    public CollectCarPointDataInfo getCar() {
        return car;
    }

    public void setCar(CollectCarPointDataInfo car) {
        this.car = car;
    }

    public CollectRoadDataInfo getRoadData() {
        return roadData;
    }

    public void setRoadData(CollectRoadDataInfo roadData) {
        this.roadData = roadData;
    }
}
