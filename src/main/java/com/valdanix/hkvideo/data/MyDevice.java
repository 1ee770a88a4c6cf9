/*
 * A named device and its cameras, whose list starts empty.
 */
package com.valdanix.hkvideo.data;

import com.hikvision.vmsnetsdk.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一台设备（如一辆车）及其摄像头
 */
public class MyDevice {

    public String name;
    public List<CameraInfo> list = new ArrayList<>();
}
