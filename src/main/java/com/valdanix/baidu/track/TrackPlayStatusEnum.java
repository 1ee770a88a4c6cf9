package com.valdanix.baidu.track;

/**
 * 轨迹回放状态：播放中、暂停、播放完暂停
 */
public enum TrackPlayStatusEnum {
    PLAYING, PAUSE, PLAY_PAUSE
}
