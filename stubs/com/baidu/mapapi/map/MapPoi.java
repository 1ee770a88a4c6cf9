/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): a named place on
 * the base map; the stand-in's base map has none.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
