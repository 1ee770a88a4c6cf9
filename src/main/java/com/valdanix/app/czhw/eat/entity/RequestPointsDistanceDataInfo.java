/*
 * Carries a single distance value returned for a pair of points.
 */
package com.valdanix.app.czhw.eat.entity;

/**
 * 两点间的距离（米）
 */
public class RequestPointsDistanceDataInfo {

    private double distance;

    public double getDistance() {
        return distance;
    }
}
