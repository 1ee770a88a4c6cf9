/*
 * Carries one location result to subscribers, along with flags for whether it comes from
 * continuous or single-shot locating.
 */
package com.valdanix.baidu.location.event;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.bean.LocateType;

/**
 * 定位结果事件（EventBus 粘性事件）
 */
public class BaiduEvent {

    public LatLng latLng;
    public float speed;
    public float radius;
    public float direction;
    public String address;
    public int frequency;
    public boolean isContinueLocate;
    public boolean isOnceLocate;
    public LocateType sourceType = LocateType.BAIDU;

    /**
     * Only the coordinate is checked, so an event with a null address or zero speed still counts
     * as present.
     */
    public boolean isNotNull() {
        return latLng != null;
    }
}
