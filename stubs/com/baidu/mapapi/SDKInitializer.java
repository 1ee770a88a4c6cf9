/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): starts the SDK and
 * keeps the coordinate system.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
