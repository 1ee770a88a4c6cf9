/*
 * Plain holder for one channel's number, code and id, plus the nested device object it belongs to,
 * filled and read only through its getters and setters; no field is set by default.
 */
package com.valdanix.hkvideo.resource;

public class RequestVideoDataInfo {

	private String channelNum;
	
	private String channelCode;
	
	private String channelId;
	
	/**
	 * Nested device object for this channel; null until setVideoDevice is called.
	 */
	private ChildVideoDataInfo  videoDevice;
	

	public String getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public ChildVideoDataInfo getVideoDevice() {
		return videoDevice;
	}

	public void setVideoDevice(ChildVideoDataInfo videoDevice) {
		this.videoDevice = videoDevice;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	
}
