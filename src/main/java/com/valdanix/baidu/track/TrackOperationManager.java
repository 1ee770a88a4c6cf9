/*
 * Plays back a map track: it turns a list of coordinates into a dense, evenly stepped path, draws
 * it as a dotted textured line with start and end markers, and moves an arrow marker along it.
 * addTrackData or addTrackLatLngData must run first; they reset state, densify the points through
 * processOriginalToLine and getChildTrack, and build the polyline options that getAngle later
 * reads for marker headings. Playback runs on a worker thread started by startTrack, which
 * advances movePosition by mSpeed about every 30 ms and posts each marker move to
 * mOperationHandler. mCurrentStatus is shared with the public play, pause and stop methods and
 * decides when that loop ends. Status, speed, progress, end and error events go out through
 * TrackOperationListener.
 */
package com.valdanix.baidu.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valdanix.baidu.location.BaiduMapLocation;
import com.valdanix.baidu.tools.R;
import com.valdanix.base.listener.IOnActivityRunPeriodListener;
import com.valdanix.log.VorLog;

import java.util.ArrayList;
import java.util.List;

public class TrackOperationManager implements TrackOperationImpl, IOnActivityRunPeriodListener {

    private Context mContext;

    private MapView mMapView;

    private TrackOperationListener mTrackOperationListener;

    /**底部纹理线*/
    private PolylineOptions polylineOptions;

    /**
     * Arrow texture loaded once from assets in the constructor and reused for every bottom line
     * drawn afterwards.
     */
    private BitmapDescriptor mRedTexture;

    /**原始所有点*/
    private List<LatLng> mLatLngList;

    /**原始所有点*/
    private List<TrackLatLng> mAllTrackLatLngList;

    /**转换后的所有点，用于绘制*/
    private List<TrackLatLng> mTrackLatLngList;

    /**转换后的所有点，用于获取角度*/
    private List<LatLng> mAllLatLngList;

    /**
     * Overlay for the whole densified path; clearMapWidgetData removes it before a new track is
     * drawn.
     */
    private Polyline mBottomPolyline;

    /**绘制播放过程中的路线列表*/
    private List<Polyline> mPlayedPolylineList;

    /**
     * Starts as PAUSE and becomes PLAYING only through onPlayTrack and reloadTrack; the worker
     * loop keeps running only while it stays PLAYING.
     */
    private TrackPlayStatusEnum mCurrentStatus;

    /**在主线程更新地图的handler*/
    private Handler mOperationHandler;

    /**当前的播放线程*/
    private volatile Thread mPlayThread;

    /**
     * Milliseconds the worker sleeps after posting each marker move, so one step of mSpeed points
     * is taken roughly every 30 ms.
     */
    private static final int PLAY_TRACK_DEFAULT_INTERVAL_TIME = 30;
    /**位移速度*/
    private int mSpeed = 1;
    /**移动的marker*/
    private Marker mMoveMarker;
    private Marker startMarker;
    private Marker endMarker;
    /**移动到第几个点，未开始移动的时候为-1*/
    private int movePosition = -1;

    /**是否立即播放快速回放轨迹*/
    private boolean isQuickPlay;

    /**时间*/
    private TextView tv_time;
    /**
     * Inflated on first use and then reused as the content of every time info window.
     */
    private View mMarkerView;

    /**
     * addTrackData sets this false and addTrackLatLngData sets it true, both before the input is
     * validated.
     */
    private boolean isShowTimeInfoWindow = true;

    private void setShowTimeInfoWindow(boolean isShowTimeInfoWindow) {
        this.isShowTimeInfoWindow = isShowTimeInfoWindow;
    }

    /**
     * Runs on a worker thread and loops until mCurrentStatus leaves PLAYING or a newer worker starts. Map changes are
     * posted to mOperationHandler, but movePosition and mCurrentStatus are read and written from
     * both threads without locking.
     */
    private Runnable mPlayTrackRunnable = new Runnable() {
        @Override
        public void run() {
            // Captured once when the thread starts, so this loop keeps the bound of the path that
            // was loaded at that moment.
            int maxPoint = mTrackLatLngList.size() - 1;
            while (mCurrentStatus == TrackPlayStatusEnum.PLAYING && Thread.currentThread() == mPlayThread) {
                // Advances by mSpeed but is clamped to the last index, e.g. 50 points, position 47
                // and speed 5 give 49 rather than 52.
                final int position = movePosition + mSpeed > maxPoint ? maxPoint : movePosition + mSpeed;
                movePosition = position;
                // Reaching the last point sets PAUSE, which ends the loop, and posts a reset that
                // clears played lines, puts the marker back on the first point and reports the new
                // status on the handler's thread.
                if (movePosition == mTrackLatLngList.size() - 1) {
                    mCurrentStatus = TrackPlayStatusEnum.PAUSE;
                    mOperationHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            clearDrawPlayTrackLines();
                            resetMoveMarker();
                            backOperationStatusListener();
                        }
                    });
                    // onEndTrack and progress are called directly on the worker thread, not
                    // through the handler.
                    if(mTrackOperationListener != null)
                        mTrackOperationListener.onEndTrack();
                } else if (movePosition < mTrackLatLngList.size()) {
                    // Marker changes touch map overlays, so they are posted to the handler's
                    // thread instead of being made here.
                    mOperationHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TrackLatLng trackLatLng = mTrackLatLngList.get(position);
                            // The posted task uses the position captured in this iteration.
                            setMarkerView(trackLatLng, position - 1);
                        }
                    });
                    try {
                        // This pause sets the playback rate; a higher mSpeed skips more points per
                        // pause rather than shortening the pause.
                        Thread.sleep(PLAY_TRACK_DEFAULT_INTERVAL_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(mTrackOperationListener != null)
                        mTrackOperationListener.progress(movePosition,mTrackLatLngList.size());
                } else {
                    // Handles a position beyond the last index: it reports full progress, then
                    // ends the same way as the last-point branch.
                    mCurrentStatus = TrackPlayStatusEnum.PAUSE;
                    if(mTrackOperationListener != null)
                        mTrackOperationListener.progress(mTrackLatLngList.size(),mTrackLatLngList.size());
                    mOperationHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            clearDrawPlayTrackLines();
                            resetMoveMarker();
                            backOperationStatusListener();
                        }
                    });
                    if(mTrackOperationListener != null)
                        mTrackOperationListener.onEndTrack();
                }
            }
        }
    };

    /**
     * The Handler is created without a Looper argument, so it binds to the constructing thread's
     * looper; construct this on the main thread so posted marker updates run there. The listener
     * immediately receives PAUSE and speed 1.
     */
    public TrackOperationManager(Context context, MapView mapView, TrackOperationListener trackOperationListener) {
        mContext = context;

        // A null map view is accepted here, but setMapView must supply one before track data is
        // added, because drawing calls mMapView.getMap().
        if (mapView != null) {
            setMapView(mapView);
        }

        this.mTrackOperationListener = trackOperationListener;
        mRedTexture = BitmapDescriptorFactory.fromAsset("ic_track_texture_arrow.png");

        mLatLngList = new ArrayList<>();
        mAllTrackLatLngList = new ArrayList<>();
        mTrackLatLngList = new ArrayList<>();
        mAllLatLngList = new ArrayList<>();
        mPlayedPolylineList = new ArrayList<>();
        mCurrentStatus = TrackPlayStatusEnum.PAUSE;
        mOperationHandler = new Handler();
        backOperationStatusListener();
        callBackSpeedListener();
    }

    public void setMapView(MapView mapView) {
        this.mMapView = mapView;
    }


    private void backOperationStatusListener() {
        if (mTrackOperationListener != null)
            mTrackOperationListener.onStatusBack(mCurrentStatus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Setting PAUSE makes a running worker loop exit at its next check, and removing callbacks
     * drops any marker moves it has already posted.
     */
    @Override
    public void onDestroy() {
        mCurrentStatus = TrackPlayStatusEnum.PAUSE;
        if (mOperationHandler != null) {
            mOperationHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /****
     * 设置播放速度
     *
     * @param speed 每次移动的点数，限制在1到25之间
     */
    public void setSpeed(int speed) {
        // Out-of-range values are clamped, e.g. 0 becomes 1 and 40 becomes 25; a running loop
        // reads mSpeed on every step, so the change applies mid-playback.
        mSpeed = speed;
        if (mSpeed < 1) {
            mSpeed = 1;
        } else if (mSpeed > 25) {
            mSpeed = 25;
        }
        callBackSpeedListener();
    }

    /**
     * 回调通知速度变化
     */
    private void callBackSpeedListener() {
        if (mTrackOperationListener != null) {
            mTrackOperationListener.onSpeed(mSpeed);
        }
    }

    /**
     * 添加轨迹数据
     */
    @Override
    public void addTrackData(List<LatLng> list) {
        // Status and overlays are cleared before validation, so invalid input still leaves the map
        // empty and playback stopped.
        resetData();
        clearMapWidgetData();
        // Plain coordinates carry no time, so the time info window stays hidden.
        setShowTimeInfoWindow(false);
        if (list == null) {
            if(mTrackOperationListener != null)
                mTrackOperationListener.onError("轨迹数据不能为空");
            return;
        }

        if(list.size() < 2){
            if (mTrackOperationListener != null)
                mTrackOperationListener.onError("轨迹数量不能小于2个点");
            return;
        }

        // processOriginalToLine reads mLatLngList, so it must be filled first.
        mLatLngList.addAll(list);
        processOriginalToLine();
        // The line is built over the densified points, the same list getAngle reads back to
        // compute marker headings.
        polylineOptions = new PolylineOptions()
                .customTexture(mRedTexture)
                .dottedLine(true)
                .points(mAllLatLngList)
                .width(16);

        mBottomPolyline = (Polyline) mMapView.getMap().addOverlay(polylineOptions);

        drawMapInfoLayout();
    }

    /**
     * 添加轨迹数据
     */
    @Override
    public void addTrackLatLngData(List<TrackLatLng> list) {
        resetData();
        clearMapWidgetData();
        // Time info windows are enabled because each TrackLatLng can supply a time string.
        setShowTimeInfoWindow(true);
        if (list == null) {
            if(mTrackOperationListener != null)
                mTrackOperationListener.onError("轨迹数据不能为空");
            return;
        }

        if(list.size() < 2){
            if (mTrackOperationListener != null)
                mTrackOperationListener.onError("轨迹数量不能小于2个点");
            return;
        }

        for (TrackLatLng latLng : list) {
            mLatLngList.add(latLng.getLatLng());
        }
        // Kept so setMarkerView can look up the time of the original point that a densified point
        // belongs to.
        mAllTrackLatLngList.addAll(list);

        processOriginalToLine();
        polylineOptions = new PolylineOptions()
                .customTexture(mRedTexture)
                .dottedLine(true)
                .points(mAllLatLngList)
                .width(16);

        mBottomPolyline = (Polyline) mMapView.getMap().addOverlay(polylineOptions);

        drawMapInfoLayout();
    }

    /**绘制起终点标记并移动地图视角*/
    private void drawMapInfoLayout(){
        if(mLatLngList == null || mLatLngList.isEmpty())
            return;

        // The moving marker starts on the first densified point, facing along segment 0.
        TrackLatLng trackLatLng = mTrackLatLngList.get(0);
        //绘制marker
        setMarkerView(trackLatLng, 0);

        // Start and end markers sit above the line at z-index 9 and cannot be dragged.
        OverlayOptions oos = new MarkerOptions().position(mAllLatLngList.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st))
                .zIndex(9).draggable(false);
        startMarker = (Marker) mMapView.getMap().addOverlay(oos);

        OverlayOptions ooe = new MarkerOptions().position(mLatLngList.get(mLatLngList.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en))
                .zIndex(9).draggable(false);
        endMarker = (Marker) mMapView.getMap().addOverlay(ooe);

        // The camera is animated to the center of the original points' bounds, then to the center
        // and zoom that BaiduMapLocation computes from the same points.
        LatLngBounds bounds = getLatLngBounds(mLatLngList);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
        mMapView.getMap().animateMapStatus(u, 300);
        LatLng mPosition = BaiduMapLocation.getCenterPosition(mLatLngList);
        mMapView.getMap().animateMapStatus(u);
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mPosition, BaiduMapLocation.getZoom(mLatLngList)), 300);

    }

    /**
     * 设置图标方向
     *
     * @param index 从0开始
     */
    private double getAngle(int index) {
        // Points come from polylineOptions, which was built over mAllLatLngList, so the heading
        // follows the densified path; index must leave room for index + 1, e.g. a 101-point path
        // accepts 0 to 99.
        if (index + 1 >= polylineOptions.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = polylineOptions.getPoints().get(index);
        LatLng endPoint = polylineOptions.getPoints().get(index + 1);

        return TrackUtil.getAngle(startPoint, endPoint);
    }

    /**
     * The bounds grow to include each original point; the result is used only for the camera
     * center.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> list) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng g : list) {
            b.include(g);
        }
        return b.build();
    }

    @Override
    public void resetData() {
        mLatLngList.clear();
        mAllTrackLatLngList.clear();
        mPlayedPolylineList.clear();
        // PAUSE stops a running worker at its next check, removing handler callbacks drops marker
        // moves it has already queued, and -1 marks that nothing has moved yet.
        mCurrentStatus = TrackPlayStatusEnum.PAUSE;
        mOperationHandler.removeCallbacksAndMessages(null);
        movePosition = -1;
        backOperationStatusListener();
        clearDrawPlayTrackLines();
    }

    private void resetMoveMarker() {
        // Acts only once a marker exists and data is loaded, returning the marker to the first
        // densified point as at the end of playback.
        if (mMoveMarker != null && mLatLngList.size() > 0) {
            //绘制marker
            TrackLatLng trackLatLng = mTrackLatLngList.get(0);
            setMarkerView(trackLatLng, 0);
        }
    }

    /**
     * 清除播放的路线
     */
    private void clearDrawPlayTrackLines() {
        for (Polyline polyline : mPlayedPolylineList) {
            polyline.remove();
        }
        mPlayedPolylineList.clear();
    }

    /**
     * 清除地图控件上的数据
     */
    private void clearMapWidgetData() {
        // mMoveMarker is also set to null, so the next setMarkerView call builds a fresh marker
        // for the new track.
        if (mBottomPolyline != null) {
            mBottomPolyline.remove();
        }
        if (mMoveMarker != null) {
            mMoveMarker.remove();
            mMoveMarker = null;
        }

        if (startMarker != null)
            startMarker.remove();
        if (endMarker != null)
            endMarker.remove();
    }

    /**
     * Only PLAYING changes to PLAY_PAUSE; movePosition is kept, so onPlayTrack resumes from the
     * same point. Marker moves that were already posted still run.
     */
    public void onPauseTrack() {
        if (mCurrentStatus == TrackPlayStatusEnum.PLAYING) {
            mCurrentStatus = TrackPlayStatusEnum.PLAY_PAUSE;
            backOperationStatusListener();
        }
    }

    private InfoWindow mInfoWindow;

    /**
     * Called from handler tasks and directly from setProgress and drawMapInfoLayout. position
     * picks the segment whose direction rotates the arrow and must be less than the path size
     * minus one, or getAngle throws.
     */
    private synchronized void setMarkerView(TrackLatLng trackLatLng, int position) {
        if (mMarkerView == null) {
            mMarkerView = View.inflate(mContext, R.layout.view_map_m_track_marker_item, null);
            tv_time = mMarkerView.findViewById(R.id.tv_time);
        }

        LatLng point = trackLatLng.getLatLng();
        float angle = (float) getAngle(position);
        // The first call creates a flat, centered arrow marker; later calls only move and rotate
        // it.
        if (mMoveMarker == null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_arrow);
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .flat(true)
                    .rotate(angle)
                    .anchor(0.5f,0.5f)
                    .perspective(true);
            mMoveMarker = (Marker) mMapView.getMap().addOverlay(option);
        } else {
            mMoveMarker.setPosition(point);
            mMoveMarker.setRotate(angle);
        }

        //时间显示
        if (isShowTimeInfoWindow && trackLatLng.getPosition() >= 0 && trackLatLng.getPosition() < mAllTrackLatLngList.size()) {
            // getPosition is the index of the original point that the densified point came from,
            // so the time shown is that original point's time.
            TrackLatLng trackLatLng1 = mAllTrackLatLngList.get(trackLatLng.getPosition());
            tv_time.setText(trackLatLng1.getTimeStr());
        }

        // The previous window is hidden before a new one is built at the new point with a y offset
        // of -28.
        if (mInfoWindow != null)
            mMapView.getMap().hideInfoWindow();
        if (isShowTimeInfoWindow) {
            mInfoWindow = new InfoWindow(mMarkerView, point, -28);
            mMapView.getMap().showInfoWindow(mInfoWindow);
        }
    }

    /**
     * 根据进度推进位置
     *
     * @param progress 百分比进度
     */
    public void setProgress(int progress) {
        //先根据进度推进地图上的marker
        movePosition = (mAllLatLngList.size() - 1) * progress / 100;
        // movePosition scales the percentage to the densified path, e.g. 101 points at 50 give 50
        // and at 100 give 100. The heading index is capped at size minus 2, so the last point
        // reuses the final segment's direction. Status is unchanged, so a running loop continues
        // from here.
        TrackLatLng trackLatLng = mTrackLatLngList.get(movePosition);

        if (trackLatLng != null) {
            //绘制marker
            setMarkerView(trackLatLng, Math.min(movePosition, mAllLatLngList.size() - 2));
        }
    }

    public void onPlayTrack() {
        if (mCurrentStatus != TrackPlayStatusEnum.PLAYING) {
            // Playback restarts from the first point when nothing has moved yet or the last point
            // was reached; otherwise it resumes from movePosition.
            if (movePosition <= 0 || movePosition >= mTrackLatLngList.size() - 1) {
                movePosition = 0;
                // A restart from the beginning also clears the quick play flag.
                if (isQuickPlay) {
                    isQuickPlay = false;
                }
            }

            mCurrentStatus = TrackPlayStatusEnum.PLAYING;
            backOperationStatusListener();
            startTrack();
        }
    }

    /**
     * 重新加载轨迹
     *
     * @param isImmediatelyQuickPlay 是否立即播放快速回放轨迹
     */
    @Override
    public void reloadTrack(boolean isImmediatelyQuickPlay) {
        // The flag is stored before any checks and is cleared only by onPlayTrack on a restart.
        this.isQuickPlay = isImmediatelyQuickPlay;
        // A paused playback is first reported as stopped and reset to no position.
        if (mCurrentStatus == TrackPlayStatusEnum.PLAY_PAUSE) {
            mCurrentStatus = TrackPlayStatusEnum.PAUSE;
            movePosition = -1;
            backOperationStatusListener();
        }
        // With at least two points this always restarts from 0 as PLAYING; if a worker is already
        // running, the new thread from startTrack makes the old one exit.
        if (mLatLngList != null && mLatLngList.size() >= 2) {
            mCurrentStatus = TrackPlayStatusEnum.PLAYING;
            movePosition = 0;
            backOperationStatusListener();

            startTrack();
        } else {
            // Without enough points the caller gets an error and a log line, and status is left as
            // it is.
            if (mTrackOperationListener != null)
                mTrackOperationListener.onError("轨迹数量不能小于2个点");
            VorLog.i("轨迹数量小于2个点,无法播放！");
        }


    }

    private void startTrack() {
        // Each call starts a new thread. A loop that is still running exits at its next check
        // because it is no longer the current thread.
        mPlayThread = new Thread(mPlayTrackRunnable);
        mPlayThread.start();
    }

    @Override
    public void stopPlayTrack() {
        // Unlike onPauseTrack, this also drops marker moves the loop has already posted, so the
        // marker stops at once.
        if (mCurrentStatus == TrackPlayStatusEnum.PLAYING) {
            mCurrentStatus = TrackPlayStatusEnum.PLAY_PAUSE;
            mOperationHandler.removeCallbacksAndMessages(null);
            backOperationStatusListener();
        }

    }

    /**
     * Builds two index-aligned lists of equal length: mAllLatLngList holds the densified
     * coordinates, and mTrackLatLngList wraps each one with the index of the original point whose
     * segment it lies on. For original points A, B, C the order is A, the A-to-B fill, B, the
     * B-to-C fill, then C tagged 2. With fewer than two points the loop does not run and both
     * lists stay empty.
     */
    private void processOriginalToLine() {
        mTrackLatLngList.clear();
        mAllLatLngList.clear();
        //有n个点
        for (int i = 0; i < mLatLngList.size() - 1; i++) {
            mTrackLatLngList.add(new TrackLatLng(mLatLngList.get(i), i));
            mAllLatLngList.add(mLatLngList.get(i));
            List<LatLng> trackList = getChildTrack(i);
            List<TrackLatLng> list = new ArrayList<TrackLatLng>();
            if (trackList != null && trackList.size() > 0) {
                for (LatLng latLng : trackList) {
                    list.add(new TrackLatLng(latLng, i));
                }
                mAllLatLngList.addAll(trackList);
            }
            mTrackLatLngList.addAll(list);
            // The last original point has no following segment, so it is appended once after the
            // final segment.
            if (i == mLatLngList.size() - 2) {
                mTrackLatLngList.add(new TrackLatLng(mLatLngList.get(mLatLngList.size() - 1), mLatLngList.size() - 1));
                mAllLatLngList.add(mLatLngList.get(mLatLngList.size() - 1));
            }
        }
    }

    /**
     * Returns points spaced by DISTANCE-based steps along the straight line from original point
     * index to index + 1, starting at the start point and stopping before the end point is passed.
     * Identical points give a single copy of the start point, and an index with no successor gives
     * an empty list.
     */
    private List<LatLng> getChildTrack(int index) {
        List<LatLng> data = new ArrayList<LatLng>();
        if (index < mLatLngList.size() - 1) {
            LatLng startPoint = mLatLngList.get(index);
            LatLng endPoint = mLatLngList.get(index + 1);

            if (startPoint.latitude != endPoint.latitude) {
                //取x轴坐标距离
                double slope = TrackUtil.getSlope(startPoint, endPoint);

                boolean isReverse = (startPoint.latitude > endPoint.latitude);

                double intercept = TrackUtil.getInterception(slope, startPoint);

                // The sign is chosen so that subtracting the step moves j toward the end latitude:
                // a positive step when going south, a negative one when going north.
                double xMoveDistance = isReverse ? TrackUtil.getXMoveDistance(slope) : -1 * TrackUtil.getXMoveDistance(slope);

                // The loop runs while j is still on the start side of the end latitude, so the end
                // point itself is never produced here.
                for (double j = startPoint.latitude; (j > endPoint.latitude) == isReverse; j = j - xMoveDistance) {
                    LatLng latLng;
                    // Equal longitudes make the line vertical, so longitude stays fixed; otherwise
                    // longitude is solved from latitude = slope * longitude + intercept.
                    if (slope == Double.MAX_VALUE) {
                        latLng = new LatLng(j, startPoint.longitude);
                    } else {
                        //利用直线方程
                        latLng = new LatLng(j, (j - intercept) / slope);
                    }
                    data.add(latLng);
                }
            } else if (startPoint.longitude != endPoint.longitude) {
                //取y轴坐标距离
                double slope = TrackUtil.getSlopeY(startPoint, endPoint);

                boolean isReverse = (startPoint.longitude > endPoint.longitude);

                double intercept = TrackUtil.getInterceptionY(slope, startPoint);

                // Latitudes are equal in this branch, so getSlopeY returns Double.MAX_VALUE, the
                // step is DISTANCE and each point keeps the start latitude while longitude moves
                // toward the end.
                double yMoveDistance = isReverse ? TrackUtil.getYMoveDistance(slope) : -1 * TrackUtil.getYMoveDistance(slope);

                for (double j = startPoint.longitude; (j > endPoint.longitude) == isReverse; j = j - yMoveDistance) {
                    LatLng latLng;
                    if (slope == Double.MAX_VALUE) {
                        latLng = new LatLng(startPoint.latitude, j);
                    } else {
                        //利用直线方程
                        latLng = new LatLng((j - intercept) / slope, j);
                    }
                    data.add(latLng);
                }
            } else {
                // Consecutive duplicate points contribute one copy, so every segment adds at least
                // one point.
                data.add(startPoint);
            }
        }

        return data;
    }
}
