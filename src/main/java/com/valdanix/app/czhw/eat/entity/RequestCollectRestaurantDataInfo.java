/*
 * Pairs one company point with one vehicle point as a Serializable holder. Both fields stay null
 * until set.
 */
package com.valdanix.app.czhw.eat.entity;

import java.io.Serializable;

/**
 * 企业信息
 */
public class RequestCollectRestaurantDataInfo implements Serializable {
    private CollectPointDataInfo company;
    private CollectCarPointDataInfo car;

    public CollectPointDataInfo getCompany() {
        return company;
    }

    public void setCompany(CollectPointDataInfo company) {
        this.company = company;
    }

    public CollectCarPointDataInfo getCar() {
        return car;
    }

    public void setCar(CollectCarPointDataInfo car) {
        this.car = car;
    }
}
