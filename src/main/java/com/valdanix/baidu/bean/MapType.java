/*
 * Enumerates map providers, each with an int key and a display label.
 */
package com.valdanix.baidu.bean;

public enum MapType {
	Baidu(0, "百度"), AMap(1, "高德"), TianDiTu(2, "天地图");
	private int key;
	private String value;

	MapType(int key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Keys 0, 1 and 2 map to their constants; any other key, such as -1 or 5, falls back to Baidu.
	 */
	public static MapType getType(int key) {
		MapType result;
		switch (key) {
			case 0:
				result = MapType.Baidu;
				break;
			case 1:
				result = MapType.AMap;
				break;
			case 2:
				result = MapType.TianDiTu;
				break;
			default:
				result = MapType.Baidu;
				break;
		}
		return result;
	}

	public String getValue() {
		return value;
	}

	public int getKey() {
		return key;
	}

}
