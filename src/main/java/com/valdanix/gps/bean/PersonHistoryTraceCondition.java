/*
 * Saved search for a staff member's history track, stored in the PersonHistoryTraceCondition table
 * with a time range and the person's id and name.
 */
package com.valdanix.gps.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PersonHistoryTraceCondition")
public class PersonHistoryTraceCondition {

    @Column(name = "id", isId = true)
    public int id;

    @Column(name = "startTime")
    public String startTime; // 开始时间

    @Column(name = "endTime")
    public String endTime; // 结束时间

    @Column(name = "staffId")
    public String staffId; // 人员Id

    @Column(name = "staffName")
    public String staffName;  // 人员名字

    public PersonHistoryTraceCondition() {
    }

    /**
     * The order is start, end, id, then name. All four are strings, so a swapped pair still
     * compiles without error.
     */
    public PersonHistoryTraceCondition(String mStartTime, String mEndTime, String mStaffId, String mStaffName) {
        this.startTime = mStartTime;
        this.endTime = mEndTime;
        this.staffId = mStaffId;
        this.staffName = mStaffName;
    }
}
