/*
 * Serializable holder for one coordinate with an optional address. type and sourceType default to
 * BAIDU and both flags default to false.
 */
package com.valdanix.baidu.bean;

import java.io.Serializable;

public class LocationInfo implements Serializable{
	private static final long serialVersionUID = 2255063477745697164L;
	public double latitude;
	public double longitude;
	public String address;
	public LocateType type = LocateType.BAIDU;
	public LocateType sourceType = LocateType.BAIDU;
	public boolean isOnceLocate = false;
	public boolean isContinueLocate = false;

	public LocationInfo(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public LocationInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Only this constructor changes type; sourceType stays BAIDU unless assigned directly.
	 */
	public LocationInfo(double latitude, double longitude,LocateType type) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.type = type;
	}
}
