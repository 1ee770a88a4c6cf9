/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): gets located
 * positions.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
