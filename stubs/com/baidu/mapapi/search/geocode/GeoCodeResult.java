/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): a place's point
 * from its address; the stand-in answers only reverse searches.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
