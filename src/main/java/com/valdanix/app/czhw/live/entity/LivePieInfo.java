/*
 * One slice of a pie chart, with a value and a formatted legend label.
 */
package com.valdanix.app.czhw.live.entity;

/**
 * 饼图的一项：名称与数值
 */
public class LivePieInfo {

    private String name;
    private double value;

    public double getValue() {
        return value;
    }

    /**
     * 图例文字：名称和数值，如 "天宁区 12.5"
     */
    public String getFormatName() {
        // Because value is a double, a whole number prints with a decimal part; for example name
        // "A" with 12 gives "A 12.0".
        return name + " " + value;
    }
}
