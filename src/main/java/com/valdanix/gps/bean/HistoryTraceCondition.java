/*
 * Saved search for a vehicle's history track, stored in the local HistoryTraceCondition table with
 * a time and the vehicle's plate and id.
 */
package com.valdanix.gps.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HistoryTraceCondition")
public class HistoryTraceCondition {

    /**
     * isId marks this as the table's primary key column.
     */
    @Column(name = "id", isId = true)
    public int id;

    @Column(name = "time")
    public String time;     // 时间

    @Column(name = "carCode")
    public String carCode;  // 车牌号

    @Column(name = "carId")
    public String carId;

    /**
     * Leaves every field at its default value.
     */
    public HistoryTraceCondition() {
    }

    public HistoryTraceCondition(String mTime, String mCarCode, String mCarId) {
        this.time = mTime;
        this.carCode = mCarCode;
        this.carId = mCarId;
    }
}
