/*
 * Process-wide singleton holding the video platform's server address, which stays null until
 * setServerAddr is called.
 */
package com.valdanix.hkvideo.data;

/**
 * 视频平台配置：平台地址
 */
public class HkConfig {

    private static final HkConfig INSTANCE = new HkConfig();
    private String serverAddr;

    public static HkConfig getIns() {
        return INSTANCE;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }
}
