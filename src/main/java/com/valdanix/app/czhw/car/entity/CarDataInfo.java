/*
 * Read-only holder for one vehicle's live state: identity, owning unit, last device time, address,
 * speed and status text. There is no constructor or setter, so each field keeps its Java default
 * (null, 0 or 0.0) unless it is set by reflection.
 */
package com.valdanix.app.czhw.car.entity;

/**
 * 车辆实时状态（/findCarPage 的 carList 一项）
 */
public class CarDataInfo {

    private String carId;
    private String carCode;
    private String carBreed;
    private String belongUnit;
    /**
     * 设备时间（毫秒），0 表示暂无
     */
    private long equipmentTime;
    private String address;
    private double speed;
    /**
     * 状态文字，与 CarStatusEnum 的显示值一致
     */
    private String carStatus;

    public String getCarId() {
        return carId;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCarBreed() {
        return carBreed;
    }

    public String getBelongUnit() {
        return belongUnit;
    }

    public long getEquipmentTime() {
        return equipmentTime;
    }

    public String getAddress() {
        return address;
    }

    public double getSpeed() {
        return speed;
    }

    public String getCarStatus() {
        return carStatus;
    }
}
