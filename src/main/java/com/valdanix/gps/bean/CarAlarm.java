/*
 * Serializable record of one vehicle alarm. It holds the vehicle, the alarm type and level codes
 * with their display names, the speed at the time, start and end times, the address and whether
 * the alarm has been handled. Values pass only through getters and setters, with no checks or
 * conversions, so the object carries data exactly as received and can be handed between components
 * through Java serialization.
 */
package com.valdanix.gps.bean;

import java.io.Serializable;

public class CarAlarm implements Serializable {
    private String id;              // 报警id
    /**
     * Id of the vehicle this alarm belongs to, kept apart from carNo, which holds the plate text.
     */
    private String carId;
    /**
     * The type code and its display name (alarmTypeName) are separate fields; nothing here keeps
     * the two consistent.
     */
    private String alarmType;       // 报警类型 车辆报警类型
    private String alarmLevel;      // 报警级别
    private String carNo;           // 车牌号
    private String carTypeName;     // 车辆名称
    private String alarmTypeName;   // 报警类型名称  车辆报警类型显示名称
    private String alarmLevelName;  // 报警级别名称
    /**
     * Stored as a double as received; no unit conversion happens here.
     */
    private double positionSpeed;   // 报警时速度
    /**
     * Begin and end times are plain strings; nothing in this class parses them or compares them.
     */
    private String alarmBeginTime;  // 报警开始时间
    private String alarmEndTime;    // 报警结束时间
    private String alarmAddress;    // 报警地址
    /**
     * A plain boolean that reads false until set. HandleStatus, by contrast, keeps its handling
     * state as an int.
     */
    private boolean beenDo;         // 处理状态

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmTypeName = alarmTypeName;
    }

    public String getAlarmAddress() {
        return alarmAddress;
    }

    public void setAlarmAddress(String alarmAddress) {
        this.alarmAddress = alarmAddress;
    }

    public String getAlarmLevelName() {
        return alarmLevelName;
    }

    public void setAlarmLevelName(String alarmLevelName) {
        this.alarmLevelName = alarmLevelName;
    }

    public boolean isBeenDo() {
        return beenDo;
    }

    public void setBeenDo(boolean beenDo) {
        this.beenDo = beenDo;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getAlarmBeginTime() {
        return alarmBeginTime;
    }

    public void setAlarmBeginTime(String alarmBeginTime) {
        this.alarmBeginTime = alarmBeginTime;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public double getPositionSpeed() {
        return positionSpeed;
    }

    public void setPositionSpeed(double positionSpeed) {
        this.positionSpeed = positionSpeed;
    }
}
