/*
 * Read-only record of the device a video channel belongs to; it has no setters, so values come
 * from outside.
 */
package com.valdanix.hkvideo.resource;

/**
 * 通道所属的视频设备
 */
public class ChildVideoDataInfo {

    private String deviceId;
    private String deviceIp;
    private int devicePort;
    private int deviceNum;
    private String deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    /**
     * 是否海康设备
     */
    public boolean isHK() {
        // Case-insensitive match on "HK"; a null type gives false.
        return "HK".equalsIgnoreCase(deviceType);
    }
}
