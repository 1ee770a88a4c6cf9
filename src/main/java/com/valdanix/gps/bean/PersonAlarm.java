/*
 * One person alarm record. It is Serializable so it can go in an Intent extra; the time fields are
 * public and have no getters.
 */
package com.valdanix.gps.bean;

import java.io.Serializable;

/**
 * 人员报警
 */
public class PersonAlarm implements Serializable {

    private String staffName;
    private String deptName;
    private String staffPhone;
    private String alarmTypeName;
    public String startTime;
    public String endTime;

    public String getStaffName() {
        return staffName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }
}
