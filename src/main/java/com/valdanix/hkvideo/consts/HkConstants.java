/*
 * Holds the tag that the video module's log calls share.
 */
package com.valdanix.hkvideo.consts;

/**
 * 视频模块常量
 */
public class HkConstants {

    public static final String LOG_TAG = "hk_302";
}
