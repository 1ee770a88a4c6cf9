/*
 * Carries a vehicle's route as one encoded string of coordinate pairs, which callers must split
 * before drawing.
 */
package com.valdanix.app.czhw.eat.entity;

import java.io.Serializable;

/**
 * 车辆收运路线
 */
public class CollectRoadDataInfo implements Serializable {

    /**
     * 路线点 "经度,纬度;经度,纬度;…"（国测局坐标）
     */
    private String params;

    public String getParams() {
        return params;
    }
}
