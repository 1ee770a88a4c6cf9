/*
 * Holds global switches for debug logging and menu permissions, and builds the package download
 * address from a path through XUtil.getServerUrl.
 */
package com.valdanix.vc.constants;

import com.valdanix.common.xutil.XUtil;

/**
 * 基础配置
 */
public class BaseConfig {

    /**
     * 调试模式：打印日志；为 false 时注册崩溃处理
     */
    public static boolean isDebug = false;

    /**
     * 登录时是否按用户权限获取菜单
     */
    public static boolean isNeedMenuPermission = true;

    /**
     * 安装包下载地址
     */
    public static String getDownLoadUrl(String url) {
        return XUtil.getServerUrl(url);
    }
}
