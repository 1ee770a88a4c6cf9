/*
 * An immutable x/y pair; both fields are final and set only in the constructor.
 */
package com.valdanix.baidu.cluster.projection;

/**
 * 投影平面上的点
 */
public class Point {

    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
