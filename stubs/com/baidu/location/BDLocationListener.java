/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): gets located
 * positions.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
