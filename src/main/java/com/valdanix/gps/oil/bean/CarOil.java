/*
 * Holds one vehicle's fuel snapshot as public fields and derives an online flag and a display work
 * state from the workType text.
 */
package com.valdanix.gps.oil.bean;

import android.text.TextUtils;

import com.valdanix.gps.utils.Common;

import java.io.Serializable;

public class CarOil implements Serializable {
    public String id;
    public double oilMass;//燃油质量
    public String workType;//工作状态
    public String carId;
    public String carCode;
    public double gpsMileage;//GPS里程
    public double consumeOil;//消耗油量
    public String equipmentTime;
    public double oilLevel;//油位
    public double addOilMass;//加油量
    public String oilLevelUnit;//油位单位

    public boolean isOnline() {
        // True only when workType is non-empty and contains "在线"; null or empty counts as not
        // online.
        return !TextUtils.isEmpty(workType) && workType.contains("在线");
    }

    public String getCarWorkType() {
        // Falls back to "离线" when workType is empty, so the display never shows a blank state.
        return Common.isEmpty(workType) ? "离线" : workType;
    }
}
