/*
 * Holds map points: vehicles, plus restaurants split into collected and uncollected lists. Lists
 * can be set whole or grown one item at a time through setCollectPointData, which creates a
 * missing list on first use. Whole-list setters replace any items added earlier.
 */
package com.valdanix.app.czhw.eat.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆及企业地图点
 */
public class RequestCollectNearDataInfo implements Serializable {

    private List<CollectCarPointDataInfo> carList;
    private List<CollectPointDataInfo> collectRestData; //已收的餐厅
    private List<CollectPointDataInfo> unCollectRestData; //未收的餐厅

    public List<CollectPointDataInfo> getUnCollectRestData() {
        return unCollectRestData;
    }

    public void setUnCollectRestData(List<CollectPointDataInfo> unCollectRestData) {
        this.unCollectRestData = unCollectRestData;
    }

    public List<CollectCarPointDataInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<CollectCarPointDataInfo> carList) {
        this.carList = carList;
    }

    public List<CollectPointDataInfo> getCollectRestData() {
        return collectRestData;
    }

    public void setCollectRestData(List<CollectPointDataInfo> collectRestData) {
        this.collectRestData = collectRestData;
    }

    /**
     * Routes one point by getCollectTrashSumNum. A sum above 0 appends it to collectRestData; 0 or
     * less appends it to unCollectRestData; null is ignored. For example, a point with a sum of 5
     * lands in the collected list.
     */
    public void setCollectPointData(CollectPointDataInfo info) {
        if (info != null) {
            if (info.getCollectTrashSumNum() > 0) {
                if (collectRestData == null) {
                    collectRestData = new ArrayList<>();
                }
                collectRestData.add(info);
            } else {
                if (unCollectRestData == null) {
                    unCollectRestData = new ArrayList<>();
                }
                unCollectRestData.add(info);
            }
        }
    }
}
