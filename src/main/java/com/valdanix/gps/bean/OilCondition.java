/*
 * Saved fuel query condition stored in the OilCondition table, holding a start and end time plus
 * the vehicle id and plate.
 */
package com.valdanix.gps.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OilCondition")
public class OilCondition {

    @Column(name = "id", isId = true)
    public int id;

    @Column(name = "startTime")
    public String startTime;//开始时间

    @Column(name = "endTime")
    public String endTime;  //结束时间

    @Column(name = "carId")
    public String carId;    //车辆id

    @Column(name = "carCode")
    public String carCode;  //车牌号

    public OilCondition() {
    }

    /**
     * The argument order is start, end, car id, then plate. HistoryTraceCondition uses the
     * opposite order, with the plate before the id.
     */
    public OilCondition(String mStartTime, String mEndTime, String mCarId, String mCarCode) {
        this.startTime = mStartTime;
        this.endTime = mEndTime;
        this.carId = mCarId;
        this.carCode = mCarCode;
    }
}
