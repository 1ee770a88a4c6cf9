/*
 * The three states of track playback, each with its display text.
 */
package com.valdanix.baidu.track;

/**
 * 轨迹回放状态：播放中、暂停、播放完暂停
 */
public enum TrackPlayStatusEnum {
    PLAYING("播放中"), PAUSE("暂停"), PLAY_PAUSE("播放完暂停");

    private final String value;

    TrackPlayStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
