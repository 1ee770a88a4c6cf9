/*
 * Tracks a live-preview session as a three-state machine and reports each step through
 * LiveCallBack codes. setLiveParams must come first; startLive validates the URL, passes through
 * LIVE_STREAM to LIVE_PLAY in one call and tints the SurfaceView, and stop returns to LIVE_INIT
 * and drops any recording. Capture, recording and audio succeed only in LIVE_PLAY; capture writes
 * a generated JPEG labelled with the URL, and recording only creates a file.
 */
package com.valdanix.hkvideo.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 实时预览控制。取流与解码属于设备的播放库（此处没有），预览区显示纯色画面；
 * 状态：0 停止，1 取流中，2 播放中；结果通过 LiveCallBack 回调消息号：
 * 10000 取流成功，10002 播放成功，10003 停止成功，10006 RTSP 连接失败，10008 SD卡不可用，10010 非播放状态不能抓拍
 */
public class LiveControl {

    public static final int LIVE_INIT = 0;
    public static final int LIVE_STREAM = 1;
    public static final int LIVE_PLAY = 2;

    public static final int RTSP_SUCCESS = 10000;
    public static final int PLAY_DISPLAY_SUCCESS = 10002;
    public static final int STOP_SUCCESS = 10003;
    public static final int RTSP_FAIL = 10006;
    public static final int SD_CARD_UN_USABLE = 10008;
    public static final int CAPTURE_FAILED_NPLAY_STATE = 10010;

    private LiveCallBack mCallBack;
    private String mUrl;
    private int mState = LIVE_INIT;
    private File mRecordFile;

    public void setLiveCallBack(LiveCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @param url 取流地址（rtsp）
     */
    public void setLiveParams(String url, String name, String password) {
        // Only the URL is stored; name and password are ignored.
        mUrl = url;
    }

    public int getLiveState() {
        return mState;
    }

    private void callBack(int message) {
        if (mCallBack != null) {
            mCallBack.onMessageCallback(message);
        }
    }

    public void startLive(SurfaceView surfaceView) {
        // A start while already streaming or playing is ignored without any callback.
        if (mState != LIVE_INIT) {
            return;
        }
        if (mUrl == null || !mUrl.startsWith("rtsp://")) {
            callBack(RTSP_FAIL);
            return;
        }
        mState = LIVE_STREAM;
        callBack(RTSP_SUCCESS);
        final SurfaceView view = surfaceView;
        // Posted so the color change runs on the view's UI thread; the state change and callback
        // below do not wait for it.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(Color.rgb(38, 50, 56));
            }
        });
        mState = LIVE_PLAY;
        callBack(PLAY_DISPLAY_SUCCESS);
    }

    public void stop() {
        if (mState == LIVE_INIT) {
            return;
        }
        stopRecord();
        mState = LIVE_INIT;
        callBack(STOP_SUCCESS);
    }

    /**
     * 抓拍当前画面保存为 jpg
     */
    public boolean capture(String path, String name) {
        if (mState != LIVE_PLAY) {
            callBack(CAPTURE_FAILED_NPLAY_STATE);
            return false;
        }
        // The image is a fixed 640x360 frame drawn here, not pixels taken from the surface.
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(38, 50, 56));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        canvas.drawText(mUrl, 16, 40, paint);
        // Written to name inside directory path; an open or write error reports SD_CARD_UN_USABLE.
        try (FileOutputStream out = new FileOutputStream(new File(path, name))) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callBack(SD_CARD_UN_USABLE);
            return false;
        }
    }

    /**
     * 开始录像到文件
     */
    public boolean startRecord(String path, String name) {
        if (mState != LIVE_PLAY) {
            return false;
        }
        mRecordFile = new File(path, name);
        try {
            // An existing file also counts as success, since createNewFile then returns false.
            return mRecordFile.createNewFile() || mRecordFile.exists();
        } catch (IOException e) {
            callBack(SD_CARD_UN_USABLE);
            mRecordFile = null;
            return false;
        }
    }

    public void stopRecord() {
        mRecordFile = null;
    }

    public boolean startAudio() {
        return mState == LIVE_PLAY;
    }

    public void stopAudio() {
    }
}
