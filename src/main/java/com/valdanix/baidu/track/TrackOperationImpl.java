/*
 * Declares route playback operations: loading point lists, restarting, stopping and rolling back a
 * track.
 */
package com.valdanix.baidu.track;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public interface TrackOperationImpl {
	/**
	 * 加载历史数据
	 *
	 * @param tracks
	 */
	void addTrackData(List<LatLng> tracks);

	void addTrackLatLngData(List<TrackLatLng> tracks);

	/**
	 * 重新开始播放轨迹
	 */
	void reloadTrack(boolean temp);

	/**
	 * 停止播放轨迹
	 */
	void stopPlayTrack();

	/**
	 * 轨迹回滚
	 */
	void resetData();
}
