/*
 * Process-wide singleton through which screens pass on the login result, the chosen device and the
 * chosen camera. Each value is null until set and is replaced for every reader by the next set.
 * ResourceControl takes the session id for its requests from the stored login.
 */
package com.valdanix.hkvideo.data;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ServInfo;

/**
 * 页面间共享的视频数据：登录信息、当前设备、当前摄像头
 */
public class TempData {

    private static final TempData INSTANCE = new TempData();
    private ServInfo loginData;
    private MyDevice deviceInfo;
    private CameraInfo cameraInfo;

    public static TempData getIns() {
        return INSTANCE;
    }

    public ServInfo getLoginData() {
        return loginData;
    }

    public void setLoginData(ServInfo loginData) {
        this.loginData = loginData;
    }

    public MyDevice getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(MyDevice deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
