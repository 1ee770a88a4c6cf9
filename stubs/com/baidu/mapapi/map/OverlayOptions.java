/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): what an overlay is
 * made from.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {

    Bundle extraInfo;
    int zIndex;

    /** Makes the overlay these options describe. */
    abstract Overlay newOverlay();
}
