/*
 * One video channel's id, name and number, all kept as strings.
 */
package com.valdanix.gps.bean;

/**
 * Desc：视频的消息体
 */

public class VideoMessage {
    public String channelId; // 通道ID
    public String channelName; // 通道名
    public String channelNum; // 通道号
}
