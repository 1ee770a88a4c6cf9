/*
 * Saved staff alarm search stored in the PersonWarmCondition table. It holds a time, a class, an
 * alarm type and a staff member, and keeps each id next to its display name.
 */
package com.valdanix.gps.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PersonWarmCondition")
public class PersonWarmCondition {

    @Column(name = "id", isId = true)
    public int id;

    /**
     * A single time string, not the start and end pair used by the trace conditions.
     */
    @Column(name = "time")
    public String time;

    @Column(name = "classId")
    public String classId;

    @Column(name = "className")
    public String className;

    @Column(name = "warmTypeId")
    public String warmTypeId;

    @Column(name = "warmType")
    public String warmType;

    @Column(name = "staffId")
    public String staffId;

    @Column(name = "staffName")
    public String staffName;

    public PersonWarmCondition() {
    }

    /**
     * Seven string arguments in this order: time, class id and name, type id and name, staff id
     * and name. Because all of them are strings, the compiler cannot catch a swapped pair.
     */
    public PersonWarmCondition(String mTime, String mClassId, String mClassName, String mWarmTypeId, String mWarmType,
                               String mStaffId, String mStaffName) {
        this.time = mTime;
        this.classId = mClassId;
        this.className = mClassName;
        this.warmTypeId = mWarmTypeId;
        this.warmType = mWarmType;
        this.staffId = mStaffId;
        this.staffName = mStaffName;
    }
}
