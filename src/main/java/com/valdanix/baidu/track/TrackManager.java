/*
 * Plays back a vehicle route on a Baidu map from one shared instance. showTrack draws a red base
 * line, a growing cover line, start and end markers and a rotating vehicle marker, and playback
 * then moves the vehicle marker along the route. getChildTrack splits each segment between
 * consecutive points into intermediate points, which are appended to moveTracks, and the segment's
 * point count is stored in sizeList. The main Handler drives a loop keyed by message codes, while
 * playStatus (0 ready, 1 moving, 2 paused) is shared by the button handlers, the step loop and the
 * public controls. showTrack must run before a play call can move the marker.
 */
package com.valdanix.baidu.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valdanix.baidu.location.BaiduMapLocation;
import com.valdanix.baidu.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图车辆轨迹回放的一个工具类，用来显示轨迹，以及动画偏移 <li>如果你用该工具绘制车辆轨迹的话，请注意清理Polyline对象，否则多次调用绘制轨迹后，地图数据会越来越多，
 * <li>可能出现操作卡顿，影响用户体验
 * 
 */
public class TrackManager {

	/**
	 * Private so the only instance is the static manager returned by getIns.
	 */
	private TrackManager() {
	}

	static public TrackManager getIns() {
		return manager;
	}

	/**
	 * 设置播放完成监听
	 * 
	 * @param finishListener
	 */
	public void setFinishListener(OnTrackPlayFinishListener finishListener) {
		mFinishListener = finishListener;
	}

	/**
	 * 设置移动轨迹的颜色
	 * 
	 * @param color
	 */
	public void setMoveColor(int color) {
		// Stored for cover lines drawn later by drawPolyLine, and applied at once to the current
		// one.
		this.coverColor = color;
		if (this.mPolyline != null) {
			mPolyline.setColor(coverColor);
		}
	}

	public void setMoveColorByResource(Context context, int color) {
		this.coverColor = context.getResources().getColor(color);
		if (this.mPolyline != null) {
			mPolyline.setColor(coverColor);
		}
	}

	/**
	 * 设置移动图标
	 * 
	 * @param res
	 */
	public void setIcon(int res) {
		// Zero keeps the current icon; the new icon is used only when drawPolyLine next builds the
		// vehicle marker.
		if (res != 0) {
			iconRes = res;
		}
	}

	/**
	 * 退出的时候，调用
	 */
	public void onDestroy() {
		// Stops playback while tracks is still set, because stopTrack reads tracks.size() when
		// playing; then drops the map, views and context that the shared instance would otherwise
		// keep.
		stopTrack();
		this.handler.removeCallbacksAndMessages(null);
		this.playStatus = 0;
		isTrackPlaying = false;
		this.tracks = null;
		this.mContext = null;
		this.map = null;
		this.playBtn = null;
		this.seekBar = null;

	}

	/**
	 * 判断轨迹是否无效，不影响加载轨迹
	 * 
	 * @param tracks
	 * @return 无效true
	 */
	private boolean check(List<LatLng> tracks) {
		// Returns true for an unusable route: null or fewer than two points, so no segment exists.
		if (tracks == null || tracks.size() < 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 清除数据，移除覆盖物
	 */
	public void clear() {
		// Stops first while playStatus and tracks are intact, then resets the playback fields and
		// removes all five overlays; tracks, polylineOptions and map are kept so reset can redraw.
		this.stopTrack();
		if (this.playBtn != null) {
			this.playBtn.setText("播放");
		}
		this.playStatus = 0;
		// Removes the pending step loop, any message with what 99 and the pending finish message.
		this.handler.removeMessages(currentWhat);
		this.handler.removeMessages(99);
		this.handler.removeMessages(-100);

		isTrackPlaying = false;
		currentWhat = 0;
		moveTracks = new ArrayList<LatLng>();
		// An empty array; clickView or stopTrack allocates a sized one before the step loop
		// indexes it.
		sizeList = new int[0];
		if (this.mPolyline != null) {
			this.mPolyline.remove();
		}
		if (this.bottomPolyline != null) {
			this.bottomPolyline.remove();
		}
		if (this.mMoveMarker != null) {
			this.mMoveMarker.remove();
		}
		if (this.startMarker != null) {
			this.startMarker.remove();
		}
		if (this.endMarker != null) {
			this.endMarker.remove();
		}
	}

	/**
	 * 设置播放按钮，进度条
	 * 
	 * @param playBtn
	 * @param seekBar
	 */
	public void setPlayBtnSeekBar(Button playBtn, SeekBar seekBar) {
		// Takes the context from the button; it is used later for toasts.
		this.mContext = playBtn.getContext();
		this.playBtn = playBtn;
		this.playBtn.setVisibility(View.VISIBLE);
		this.playBtn.setText("播放");
		this.playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// playStatus picks the action: 0 starts, 1 pauses, 2 resumes, so one button cycles
				// through play, pause and resume.
				switch (playStatus) {
				case 0:
					startTrack();
					break;
				case 1:
					pauseTrack();
					break;
				case 2:
					continueTrackPlaying();
					break;
				default:
					break;
				}
			}
		});
		this.seekBar = seekBar;
		seekBar.setVisibility(View.VISIBLE);
		// A maximum of 900 keeps TIME_INTERVAL, which is 1000 minus progress, between 1000 and 100
		// ms.
		seekBar.setMax(900);
		seekBar.setProgress(0);
		TrackUtil.DISTANCE = 0.00005;
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Higher progress means faster playback. For example, progress 450 gives a 550 ms
				// segment time and a DISTANCE of 0.00225. Both values are static, so the setting
				// is shared.
				TIME_INTERVAL = DEFAULT_TIME_INTERVAL - progress;
				// Progress 0 would give a DISTANCE of 0, so the base value is used instead;
				// progress 10 yields that same base value.
				if (progress != 0) {
					TrackUtil.DISTANCE = 0.00005 * progress / 10;
				} else {
					TrackUtil.DISTANCE = 0.00005;
				}
			}
		});

	}

	/**
	 * 获得轨迹的中心点
	 */
	public LatLng getCenter() {
		return centerll;
	}

	/**
	 * 展现并开始播放轨迹
	 * 
	 * @param context
	 * @param map
	 * @param tracks
	 * @param playBtn
	 * @param seekBar
	 */
	public void playTrack(Context context, BaiduMap map, List<LatLng> tracks, Button playBtn, SeekBar seekBar) {

		// showTrack resets state and draws the route; startTrack then shows a toast and returns if
		// the route had fewer than two points.
		showTrack(context, map, tracks, playBtn, seekBar);
		startTrack();
	}

	/**
	 * 展现轨迹
	 * 
	 * @param context
	 * @param map
	 * @param tracks
	 * @param playBtn
	 * @param seekBar
	 */
	public void showTrack(Context context, BaiduMap map, List<LatLng> tracks, Button playBtn, SeekBar seekBar) {
		this.map = map;
		this.mContext = context;
		// Clears the previous route's overlays and playback state before the new route is checked,
		// so an invalid route leaves the map empty and tracks unchanged.
		clear();
		if (!check(tracks)) {
			if (playBtn != null) {
				playBtn.setVisibility(View.VISIBLE);
				this.playBtn = playBtn;
				this.playBtn.setText("播放");
				this.playBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						switch (playStatus) {
						case 0:
							startTrack();
							break;
						case 1:
							pauseTrack();
							break;
						case 2:
							continueTrackPlaying();
							break;
						default:
							break;
						}
					}
				});
			}
			this.tracks = tracks;

			moveTracks = new ArrayList<LatLng>();
			// One counter per segment: n points make n - 1 segments.
			sizeList = new int[this.tracks.size() - 1];
			mHandler = new Handler(Looper.getMainLooper());

			isTrackPlaying = false;
			currentWhat = 0;
			playStatus = 0;

			centerll = BaiduMapLocation.getCenterPosition(this.tracks);
			// Kept in polylineOptions so reset and the finish step can redraw the same red base
			// line, and so getAngle can read the points.
			polylineOptions = new PolylineOptions().points(tracks).width(7).color(Color.RED);
			bottomPolyline = (Polyline) this.map.addOverlay(polylineOptions);
			try {
				// If drawing the overlays throws, the method returns before moving the camera and
				// wiring the seek bar.
				drawPolyLine();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			LatLngBounds bounds = BaiduMapLocation.getLatLngBounds(this.tracks);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
			map.animateMapStatus(u);
			// Follows the bounds animation with a 300 ms zoom on the center, at the level
			// BaiduMapLocation picks for the route.
			map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerll, BaiduMapLocation.getZoom(tracks)), 300);
			if (seekBar != null) {
				this.seekBar = seekBar;
				seekBar.setVisibility(View.VISIBLE);
				seekBar.setMax(900);
				seekBar.setProgress(0);
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						TIME_INTERVAL = DEFAULT_TIME_INTERVAL - progress;
						if (progress != 0) {
							TrackUtil.DISTANCE = 0.00005 * progress / 10;
						} else {
							TrackUtil.DISTANCE = 0.00005;
						}
					}
				});

			} else {
				// Without a seek bar, the step DISTANCE is fixed at a larger value instead of
				// being driven by the slider.
				TrackUtil.DISTANCE = 0.030000000000000002;
			}

		}
	}

	/**
	 * Redraws the route from the stored polylineOptions after clearing; it needs an earlier
	 * showTrack, since it uses map and polylineOptions.
	 */
	public void reset() {
		stopTrack();
		clear();
		bottomPolyline = (Polyline) this.map.addOverlay(polylineOptions);
		try {
			drawPolyLine();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 暂停轨迹播放， 恢复播放使用{@link #continueTrackPlaying()}
	 **/
	public void pauseTrack() {
		// Status 2 makes the next step message fail the playStatus check in the handler, so that
		// message is not re-sent and the loop halts at currentWhat; continueTrackPlaying resumes
		// from there.
		if (this.playBtn != null) {
			this.playBtn.setText("恢复播放");
		}
		this.playStatus = 2;
		this.handler.removeCallbacksAndMessages(currentWhat);
		this.handler.removeCallbacksAndMessages(99);
		isTrackPlaying = false;
	}

	/**
	 * 开始轨迹播放
	 */
	public void startTrack() {
		// Does nothing while already playing; from status 0 it starts at the first segment, and
		// from status 2 it resumes.
		if (!isTrackPlaying()) {
			if (tracks == null || tracks.size() < 2) {
				Toast.makeText(mContext, "请先选择轨迹", Toast.LENGTH_SHORT).show();
				return;
			}
			if (this.playStatus == 0) {
				isTrackPlaying = true;
				this.playStatus = 1;
				if (this.playBtn != null) {
					this.playBtn.setText("暂停回放");
				}
				clickView();
			} else if (this.playStatus == 2) {
				this.continueTrackPlaying();
			}
		}
	}

	/**
	 * 重新开始播放
	 */
	public void reStartTrack() {
		// A valid route is redrawn by reset, so playback starts from the first point with fresh
		// overlays.
		stopTrack();
		if (check(tracks)) {
			clear();
		} else {
			reset();
		}
		startTrack();

	}

	public void stopTrack() {
		// Acts only while playing, so a paused track keeps status 2 here; reallocating sizeList
		// needs tracks to be set.
		if (isTrackPlaying()) {
			if (this.playBtn != null) {
				this.playBtn.setText("播放");
			}
			this.playStatus = 0;
			handler.removeCallbacksAndMessages(currentWhat);
			handler.removeCallbacksAndMessages(99);
			isTrackPlaying = false;
			currentWhat = 0;
			moveTracks = new ArrayList<LatLng>();
			sizeList = new int[this.tracks.size() - 1];
		}
	}

	/**
	 * 恢复播放
	 * 
	 */
	public void continueTrackPlaying() {
		if (this.playStatus == 2) {

			isTrackPlaying = true;
			this.playStatus = 1;
			if (this.playBtn != null) {
				this.playBtn.setText("暂停回放");
			}

			// A zero count means the current segment is used up, so the next segment is loaded;
			// otherwise the step message for currentWhat is re-sent at once.
			if (sizeList[currentWhat] == 0) {
				moverCar();
			} else {
				this.handler.sendEmptyMessage(currentWhat);
			}

		}

	}

	/**
	 * 是否正在轨迹播放
	 * 
	 * @return true轨迹正在播放
	 */
	public boolean isTrackPlaying() {
		return isTrackPlaying;
	}

	private static final int DEFAULT_TIME_INTERVAL = 1000;
	/**
	 * Eager single instance shared by all callers, so one screen's state stays until clear or
	 * onDestroy.
	 */
	static TrackManager manager = new TrackManager();
	/**
	 * int -准备项，移动，暂停
	 */
	private int playStatus;
	/** 移动图标标记资源 **/
	private int iconRes = R.drawable.map_arrow;
	/** 播放按钮 **/
	private Button playBtn;
	/** 时间刷 进度条 **/
	private SeekBar seekBar;

	/** 地图对象 **/
	private BaiduMap map;
	/** 轨迹坐标集合 **/
	private List<LatLng> tracks;

	/** 已经移走的片段覆盖颜色 **/
	private int coverColor = Color.BLUE;
	/** 地图的中心点 **/
	LatLng centerll;
	// 主线程Handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Message codes: -99 loads the next segment, -100 ends playback, and any other value is a
		// segment index whose message moves the marker one point and re-posts itself.
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case -99:
				moverCar();
				break;
			case -100:
				currentWhat = -1;
				playStatus = 0;
				// clear resets state and overlays, and the lines below redraw the full route so it
				// stays visible at rest.
				clear();
				bottomPolyline = (Polyline) map.addOverlay(polylineOptions);
				try {
					drawPolyLine();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				isTrackPlaying = false;
				if (playBtn != null) {
					playBtn.setText("播放");
					playBtn.setEnabled(true);
				}

				if (mFinishListener != null) {
					mFinishListener.onTrackPlayFinish();
				}
				break;
			default:
				// Only the message for the segment moverCar just posted (index - 2 after its
				// increment) runs, and only while moving; a stale or paused message goes to the
				// else branch and is not re-sent.
				if (msg.what == index - 2 && playStatus == 1) {
					// 当前确定点的轨迹，数据更新
					currentWhat = msg.what;
					int size = sizeList[msg.what];
					// A segment's points are the last ones in moveTracks, so subtracting the
					// remaining count gives the next point. For a first segment of 4 points,
					// counts 4, 3, 2, 1 select indices 0, 1, 2, 3.
					int startSize = moveTracks.size() - size;
					// A count of 0 occurs only after the segment is used up; stepping back one
					// keeps the marker on the last point instead of reading past the end.
					if (startSize == moveTracks.size()) {
						startSize--;
					}

					if (mMoveMarker != null) {
						mMoveMarker.setPosition(moveTracks.get(startSize));
					}
					// The cover line is redrawn only on odd indices above 1, every second step.
					if (startSize % 2 == 1 && startSize > 1) {

						mPolyline.setPoints(moveTracks.subList(0, startSize));
					}
					// 二次绘制
					handler.sendEmptyMessageDelayed(msg.what, AVG_TIME_INTERVAL);
					// 确定消息的累加
					if (sizeList[msg.what] != 0) {
						// Counts the segment down. At zero, the next segment starts at once; after
						// the last segment, the full line is drawn and -100 is posted 1 s later.
						size--;
						sizeList[msg.what] = size;
						if (sizeList[msg.what] == 0) {
							if (index < tracks.size()) {
								moverCar();
							} else {
								if (playBtn != null) {
									playBtn.setEnabled(false);
								}
								mPolyline.setPoints(moveTracks.subList(0, moveTracks.size()));
								Toast.makeText(mContext, "轨迹回放完成", Toast.LENGTH_SHORT).show();
								handler.sendEmptyMessageDelayed(-100, 1000);
							}
						}
					}

				} else {
					handler.removeCallbacksAndMessages(msg.what);
				}
				break;
			}

		}

		;
	};
	/**
	 * Time for one segment in ms: 1000 by default, 100 to 1000 from the seek bar.
	 */
	private static int TIME_INTERVAL = DEFAULT_TIME_INTERVAL;

	// 动画是否正在播放
	private boolean isTrackPlaying = false;

	/**
	 * One more than the segment moverCar loads next; clickView sets it to 1 so segment 0 comes
	 * first.
	 */
	private int index = 0;
	/**
	 * Per-point delay, equal to TIME_INTERVAL divided by the segment's point count, so each
	 * segment takes about TIME_INTERVAL whatever its length.
	 */
	private static int AVG_TIME_INTERVAL = DEFAULT_TIME_INTERVAL;
	Context mContext;
	private OnTrackPlayFinishListener mFinishListener;

	public static interface OnTrackPlayFinishListener {
		void onTrackPlayFinish();
	}

	// 移动轨迹的主要数据
	private List<LatLng> moveTracks;

	/**
	 * Points still to show for each segment, indexed like the message codes; moverCar sets each
	 * entry and the step loop counts it down.
	 */
	private int[] sizeList;

	/**
	 * Segment whose step message is active; continueTrackPlaying resumes from it.
	 */
	int currentWhat;

	private Handler mHandler;

	private PolylineOptions polylineOptions;
	// 画线轨迹
	private Polyline mPolyline;
	private Polyline bottomPolyline;
	// 动画移动覆盖物
	private Marker mMoveMarker;
	private Marker startMarker;
	private Marker endMarker;

	private void clickView() {
		// Restarts from the first segment: index becomes 1 so moverCar loads segment 0 when -99
		// fires after 100 ms.
		this.playStatus = 1;
		currentWhat = 0;

		this.moveTracks.clear();
		sizeList = new int[this.tracks.size() - 1];
		 this.index = 0;

		index++;
		handler.sendEmptyMessageDelayed(-99, 100);
	}

	/**
	 * 画线轨迹
	 *
	 */
	private void drawPolyLine() {
		if (tracks != null && !tracks.isEmpty()) {
			List<LatLng> temp = new ArrayList<LatLng>();
			temp.add(tracks.get(0));
			temp.add(tracks.get(0));
			// The cover line starts at the first point and grows as the step loop sets it to the
			// walked part of moveTracks.
			mPolyline = (Polyline) map.addOverlay(new PolylineOptions().points(temp).width(8).color(coverColor));
			// The vehicle marker is flat, centered on its point and turned to the first segment's
			// heading.
			OverlayOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource(iconRes)).position(tracks.get(0))
					.rotate((float) getAngle(0)).perspective(true);
			mMoveMarker = (Marker) map.addOverlay(markerOptions);

			OverlayOptions oos = new MarkerOptions().position(tracks.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st)).zIndex(9).draggable(false);

			startMarker = (Marker) map.addOverlay(oos);
			// 添加终点的覆盖物
			OverlayOptions ooe = new MarkerOptions().position(tracks.get(tracks.size() - 1))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en)).zIndex(9).draggable(false);

			endMarker = (Marker) map.addOverlay(ooe);

			// Centers the camera on the route bounds over 300 ms.
			LatLngBounds bounds = getLatLngBounds(tracks);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
			map.animateMapStatus(u, 300);

		}

	}



	/**
	 * 得到当前轨迹的边界
	 * 
	 * @param polylines
	 * @return
	 */
	private LatLngBounds getLatLngBounds(List<LatLng> polylines) {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (LatLng latLng : polylines) {
			b.include(latLng);
		}
		return b.build();
	}

	private double getAngle(int startIndex) {
		// Reads points from polylineOptions, so showTrack must have run; an index of n - 1 or
		// above has no next point and throws.
		if ((startIndex + 1) >= polylineOptions.getPoints().size()) {
			throw new RuntimeException("index out of bonds");
		}
		LatLng startPoint = polylineOptions.getPoints().get(startIndex);
		LatLng endPoint = polylineOptions.getPoints().get(startIndex + 1);
		return TrackUtil.getAngle(startPoint, endPoint);
	}

	/**
	 * 主要地图偏移的实现
	 */
	private synchronized void moverCar() {

		// Ignored unless moving, so a -99 that arrives after pause or stop does nothing.
		if (playStatus == 1) {

			// Loads segment index - 1 and appends its points before recording their count, so the
			// step loop indexes the newest points.
			List<LatLng> movePoint = getChildTrack(index - 1);
			moveTracks.addAll(movePoint);
			handler.removeCallbacksAndMessages(99);
			if (index > 0) {
				sizeList[index - 1] = movePoint.size();
			}
			if (movePoint != null && !movePoint.isEmpty()) {
				// For example, 1000 ms over 40 points gives 25 ms per step, while 100 ms over 200
				// points gives 0, which is raised to 5 below.
				AVG_TIME_INTERVAL = TIME_INTERVAL / movePoint.size();
			} else {
				AVG_TIME_INTERVAL = TIME_INTERVAL;
			}
			if (AVG_TIME_INTERVAL <= 0) {
				AVG_TIME_INTERVAL = 5;
			}
			if (this.mMoveMarker != null) {

				// Turns the vehicle to face along the segment it is starting.
				this.mMoveMarker.setRotate((float) getAngle(index - 1));
			}

			if (movePoint != null && !movePoint.isEmpty()) {
			}
			// Posts the segment's first step at once, then advances index, so index - 2 now names
			// this segment in the handler.
			handler.sendEmptyMessage(index - 1);
			index++;
		}
	}

	/**
	 * 把两点之间的距离分割成点的形式
	 * 
	 * @param index
	 * @return
	 */
	private List<LatLng> getChildTrack(int index) {

		List<LatLng> data = new ArrayList<LatLng>();

		// An out-of-range index returns an empty list.
		if (index < (tracks.size() - 1)) {
			LatLng startPoint = tracks.get(index);
			LatLng endPoint = tracks.get(index + 1);
			// 纬度不同时，按纬度方向切分
			if (startPoint.latitude != endPoint.latitude) {

				// 获得斜率
				double slope = TrackUtil.getSlope(startPoint, endPoint);
				// 是不是正向的标示

				boolean isReverse = (startPoint.latitude > endPoint.latitude);

				// Longitude is solved from latitude as (latitude - intercept) / slope; a slope of
				// Double.MAX_VALUE keeps the start longitude instead.
				double intercept = TrackUtil.getInterception(slope, startPoint);

				double xMoveDistance = 0;
				// The sign is chosen so that subtracting the step moves latitude toward the end
				// point.
				if (isReverse) {
					xMoveDistance = TrackUtil.getXMoveDistance(slope);
				} else {
					xMoveDistance = -1 * TrackUtil.getXMoveDistance(slope);
				}

				// Walks latitude from start toward end by xMoveDistance. The XOR with isReverse
				// flips the stop test for descending segments; the end point is the next
				// segment's start.
				for (double j = startPoint.latitude; !(j > endPoint.latitude ^ isReverse); j = j - xMoveDistance) {
					LatLng latLng = null;
					if (slope == Double.MAX_VALUE) {
						latLng = new LatLng(j, startPoint.longitude);
					} else {
						latLng = new LatLng(j, (j - intercept) / slope);
					}

					data.add(latLng);
				}
			} else {

				// 如果纵坐标相等说明是水平的
				if (startPoint.longitude != endPoint.longitude) {
					// 获得斜率
					double slope = TrackUtil.getSlopeY(startPoint, endPoint);
					// 是不是正向的标示
					boolean isReverse = (startPoint.longitude > endPoint.longitude);

					// Walks longitude instead when latitudes are equal, solving latitude as
					// (longitude - intercept) / slope.
					double intercept = TrackUtil.getInterceptionY(slope, startPoint);

					double yMoveDistance = 0;
					if (isReverse) {
						yMoveDistance = TrackUtil.getYMoveDistance(slope);
					} else {
						yMoveDistance = -1 * TrackUtil.getYMoveDistance(slope);
					}

					for (double j = startPoint.longitude; !(j > endPoint.longitude ^ isReverse); j = j
							- yMoveDistance) {
						LatLng latLng = null;
						if (slope == Double.MAX_VALUE) {
							latLng = new LatLng(startPoint.latitude, j);
						} else {
							latLng = new LatLng((j - intercept) / slope, j);
						}

						data.add(latLng);
					}
				} else {
					// 如果点是重合的，只保留起点
					data.add(startPoint);
				}
			}
			// 最后一段加上终点，回放停在轨迹的最后一个点
			if (index == tracks.size() - 2) {
				data.add(endPoint);
			}
		}
		// The start point always passes the loop test, so each valid segment yields at least one
		// point and its count is never zero.
		return data;
	}

}
