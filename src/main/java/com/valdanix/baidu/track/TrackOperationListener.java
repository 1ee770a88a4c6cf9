package com.valdanix.baidu.track;

public interface TrackOperationListener {

	/**
	 * 开始播放
	 */
	void onStartTrack();

	/**
	 * 结束播放
	 */
	void onEndTrack();
	
	/**
	 * 进度
	 * @param percent 进度百分比
	 * @param cur 当前时间
	 */
	void progress(int percent, int cur);
	
	/**
	 * @param speed 播放速度
	 */
	void onSpeed(int speed);
	
	/**
	 * 提示
	 * @param msg
	 */
	void onError(String msg);
	


	/**
	 * 播放状态，如果加载中/未开始
	 * @param trackPlayStatusEnum
	 */
	void onStatusBack(TrackPlayStatusEnum trackPlayStatusEnum);
	
	
	
	
}
