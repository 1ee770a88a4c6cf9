/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): the coordinate
 * system of the app's points.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
