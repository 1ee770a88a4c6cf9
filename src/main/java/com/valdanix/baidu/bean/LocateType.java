/*
 * Lists the coordinate-system kinds a location value can carry.
 */
package com.valdanix.baidu.bean;

public enum LocateType {
	GPS, GCJ, BAIDU,
}
