/*
 * Saved vehicle alarm search stored in the WarmCondition table. It holds a time, an alarm type, a
 * handling state and a vehicle, and keeps each id next to its display name.
 */
package com.valdanix.gps.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WarmCondition")
public class WarmCondition {

    /**
     * isId marks this as the table's primary key column.
     */
    @Column(name = "id", isId = true)
    public int id;

    @Column(name = "time")
    public String time;

    @Column(name = "warmTypeId")
    public String warmTypeId;

    @Column(name = "warmType")
    public String warmType;

    @Column(name = "dealStateId")
    public String dealStateId;

    @Column(name = "dealState")
    public String dealState;

    @Column(name = "carCode")
    public String carCode;

    @Column(name = "carId")
    public String carId;

    public WarmCondition() {
    }

    /**
     * The argument order is time, type id and name, state id and name, then plate before car id.
     * All are strings, so the compiler cannot catch a swapped pair.
     */
    public WarmCondition(String mTime, String mWarmTypeId, String mWarmType,
                         String mDealStateId, String mDealState,
                         String mCarCode, String mCarId) {
        this.time = mTime;
        this.warmTypeId = mWarmTypeId;
        this.warmType = mWarmType;
        this.dealStateId = mDealStateId;
        this.dealState = mDealState;
        this.carCode = mCarCode;
        this.carId = mCarId;
    }
}
