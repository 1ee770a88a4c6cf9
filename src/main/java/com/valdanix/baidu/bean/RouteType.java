/*
 * Plain enum of four route kinds with no fields or methods.
 */
package com.valdanix.baidu.bean;

public enum RouteType {
	DRVIE, WALK, BUS, RIDE
}
