/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): a border's width
 * and colour.
 */
package com.baidu.mapapi.map;

public class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
