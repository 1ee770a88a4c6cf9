/*
 * Serializable past position of one staff member, with the same fields as the live location class
 * and a helper that builds the map point.
 */
package com.valdanix.gps.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class PersonHistoryLocation implements Serializable {

    public String staffId;
    public String staffName;
    public String staffPhone;
    public String deptId;
    public String deptName;
    public String statusCode;   // 在岗状态
    public String statusName;   // 在岗状态
    public String workTypeCode; // 员工类型
    public String workTypeName; // 员工类型
    public long gpsTime;      // gps定位时间
    public double latDone;
    public double lngDone;


    /**
     * Takes longitude first and then latitude, the reverse of the LatLng constructor, so swapping
     * the arguments places the point wrongly.
     */
    public PersonHistoryLocation(double mLngDone, double mLatDone) {
        lngDone = mLngDone;
        latDone = mLatDone;
    }


    /**
     * @return 定位坐标，无定位时为 null
     */
    public LatLng getLocation() {
        return latDone != 0 && lngDone != 0 ? new LatLng(latDone, lngDone) : null;
    }
}
