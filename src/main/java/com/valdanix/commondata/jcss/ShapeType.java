package com.valdanix.commondata.jcss;

public enum ShapeType {
    /** 点 */
    point,
    /** 线 */
    polyline,
    /** 多边形面 */
    polygon
}
