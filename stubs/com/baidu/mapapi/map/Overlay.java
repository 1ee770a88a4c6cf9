/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): something drawn on
 * the map, removable.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    Bundle extraInfo;
    int zIndex;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }

    protected void changed() {
        if (map != null) {
            map.changed();
        }
    }
}
