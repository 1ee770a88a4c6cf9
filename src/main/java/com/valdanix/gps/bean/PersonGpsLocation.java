/*
 * Serializable current position and duty status of one staff member, with helpers for online state
 * and a map point.
 */
package com.valdanix.gps.bean;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class PersonGpsLocation implements Serializable {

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


    public boolean isOnline() {
        // Only the exact Offline code counts as offline; null or any other code counts as online.
        return !TextUtils.equals(statusCode, "Offline");
    }


    /**
     * @return 定位坐标，无定位时为 null
     */
    public LatLng getLocation() {
        // Coordinates are returned as stored, with no conversion. A zero on either axis means no
        // fix.
        return latDone != 0 && lngDone != 0 ? new LatLng(latDone, lngDone) : null;
    }
}
