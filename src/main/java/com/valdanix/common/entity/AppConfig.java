package com.valdanix.common.entity;

/**
 * 应用界面配置
 */
public class AppConfig {

    /**
     * 图片浏览是否全屏
     */
    public static boolean isFullScreen = false;
}
