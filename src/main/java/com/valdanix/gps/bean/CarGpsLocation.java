/*
 * Serializable snapshot of one vehicle's current position and status, with helpers that read the
 * status text and build a Baidu map coordinate.
 */
package com.valdanix.gps.bean;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.utils.LocationTransUtils;

import java.io.Serializable;

/**
 * Desc：车辆的位置信息
 */

public class CarGpsLocation implements Serializable {

    public String carId;
    public String carCode;         // 车牌号
    public String driver;           // 驾驶员
    public String address;          // 地址
    public String carStatus;        // 车辆状态
    public String driverPhone;      // 驾驶员联系方式
    public String carClassesName;   // 车辆分类名称
    public String carClassesValue;  // 车辆分类值
    public String useUnitName;      // 使用单位

    public String equipmentTime;

    public boolean isWithVideo;    // 车辆位置是否带有摄像头信息的字段

    public double latitudeDone;
    public double longitudeDone;
    public double driverMileage;  //行驶里程
    public double workMileage;    //工作里程
    public double gpsDirection;
    public int speed;             //行驶速度
    public double transCount;     //空转次数

    /**
     * Exact match on the status text; any other text, including null, counts as not online.
     */
    public boolean isOnline() {
        return TextUtils.equals("行驶在线", carStatus);
    }

    /**
     * Checked separately from isOnline, so a parked vehicle returns false from isOnline.
     */
    public boolean isParkOnline() {
        return TextUtils.equals("停车在线", carStatus);
    }

    /**
     * 百度经纬度
     *
     * @return 由 GCJ-02 转换的百度坐标，无定位时为 null
     */
    public LatLng getLocation() {
        // A zero on either axis is read as no fix, so the method returns null instead of a point.
        return latitudeDone != 0 && longitudeDone != 0 ?
                LocationTransUtils.gcj2bd(new LatLng(latitudeDone, longitudeDone)) : null;
    }

    /**
     * Separate from the public isWithVideo field; the two flags are read and written
     * independently.
     */
    private boolean hasVideo;

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
}
