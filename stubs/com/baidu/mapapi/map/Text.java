/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): text at a point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {

    String text;
    LatLng position;
    int fontSize;
    int fontColor;
    int bgColor;

    public String getText() {
        return text;
    }
}
