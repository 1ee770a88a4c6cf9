/*
 * Plays a live camera stream onto a SurfaceView and lets the user switch cameras from the current
 * device's list and pick one of three stream qualities. initData reads the chosen camera from
 * TempData and fetches the device's login details on a worker thread. It then starts playback on
 * the UI thread through startBtnOnClick, which hands the URL lookup and LiveControl calls to yet
 * another thread. LiveControl reports status codes through onMessageCallback, and these are posted
 * to MyHandler so toasts and button icons change on the main thread. cameraInfo, mDeviceID, mName,
 * mPassword and mStreamType are shared between these threads and are read each time playback
 * starts.
 */
package com.valdanix.hkvideo.live;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.DeviceInfo;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.data.HkConfig;
import com.valdanix.hkvideo.data.MyDevice;
import com.valdanix.hkvideo.data.TempData;
import com.valdanix.log.VorLog;

public class MutilityLiveActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, LiveCallBack {
    private ImageButton mStartBtn;
    /**
     * Login name for the stream, written by the device-info threads and again by getPlayUrl just
     * before it is handed to setLiveParams.
     */
    private String mName;
    private String mPassword;
    private CameraInfo cameraInfo;
    /**
     * 码流 0 高清  1 标清  2 流畅
     * default 1.
     */
    private int mStreamType = 1;

    /**
     * 处理从直播仓库中传递过来的数据
     */
    private Handler mMessageHandler = new MyHandler();
    private SurfaceView mSurfaceView;
    private ProgressBar mProgressBar;
    /**
     * Owns the playback session; onClick and startBtnOnClick treat getLiveState() value 2 as
     * playing and 0 as stopped.
     */
    private LiveControl mLiveControl;
    /**
     * 码率  比特率
     */
    private long mStreamRate = 0;
    /**
     * Reused output object that getPlayUrl passes to getRealPlayURL to be filled; url1 or url2 is
     * read back from it afterwards.
     */
    private RealPlayURL mRealPlayURL;
    /**
     * Device of the current camera; it is reassigned before each device-info thread starts, so the
     * thread queries the new device.
     */
    private String mDeviceID = "";
    private VMSNetSDK mVmsNetSDK = null;
    //顶部菜单布局
    private RelativeLayout rlMenu;
    private PopupWindow typePop;
    private TextView tvType;
    private ImageButton fullIbtn;
    private MyDevice myDevice;
    /**
     * Adapter over the cameras of myDevice; its selectCameraInfo field holds the camera currently
     * chosen for playback.
     */
    private CameraInfodapter mAdapter;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // initUI must run first because lv, mSurfaceView and mProgressBar are used below and by
        // startBtnOnClick.
        initUI();
        mRealPlayURL = new RealPlayURL();
        mLiveControl = new LiveControl();
        // Registers this activity so LiveControl status codes reach onMessageCallback.
        mLiveControl.setLiveCallBack(this);
        cameraInfo = TempData.getIns().getCameraInfo();
        mDeviceID = cameraInfo.deviceID;
        mVmsNetSDK = VMSNetSDK.getInstance();
        /* 获取摄像机设备信息 */
        final DeviceInfo deviceInfo = new DeviceInfo();
        // With no SDK instance, no query thread runs and no adapter is attached, so nothing plays
        // and the camera list shows nothing.
        if (mVmsNetSDK == null) {
            VorLog.e("hk_302", "mVmsNetSDK is null");
        } else {
            // the device query blocks, so it runs on a worker thread and playback starts after it
            new Thread() {
                @Override
                public void run() {
                    // If the query fails, fallback credentials are used so playback can still be
                    // attempted.
                    boolean ret = mVmsNetSDK.getDeviceInfo("http://203.0.113.10", TempData.getIns().getLoginData().sessionID, mDeviceID, deviceInfo);
                    if (ret == true) {
                        mName = deviceInfo.userName;
                        mPassword = deviceInfo.password;
                    } else {
                        mName = "admin";
                        mPassword = "12345";
                    }
                    VorLog.i("hk_302", "mName is " + mName + "-----" + cameraInfo.deviceID);
                    // startBtnOnClick touches mProgressBar, so it is posted to the UI thread; it
                    // then starts its own thread for the blocking work.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startBtnOnClick();
                        }
                    });
                }
            }.start();
            // The list is set up right after the thread starts, without waiting for the device
            // query to finish.
            myDevice = TempData.getIns().getDeviceInfo();
            mAdapter = new CameraInfodapter(mContext, myDevice.list);
            mAdapter.selectCameraInfo = cameraInfo;
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CameraInfo tempInfo = (CameraInfo) mAdapter.getItem(position);
                    // Cameras are compared by name, so tapping the camera already selected does
                    // nothing.
                    if (!cameraInfo.name.equals(tempInfo.name)) {
                        // The old stream stops at once on the UI thread, before the new camera's
                        // login details are fetched.
                        mLiveControl.stop();
                        mDeviceID = tempInfo.deviceID;
                        cameraInfo = tempInfo;

                        final DeviceInfo deviceInfo = new DeviceInfo();
                        new Thread() {
                            @Override
                            public void run() {
                                boolean ret = mVmsNetSDK.getDeviceInfo("http://203.0.113.10", TempData.getIns().getLoginData().sessionID, mDeviceID, deviceInfo);
                                if (ret == true) {
                                    mName = deviceInfo.userName;
                                    mPassword = deviceInfo.password;
                                } else {
                                    mName = "admin";
                                    mPassword = "12345";
                                }
                                // tempInfo is the camera captured from this tap, so the log names
                                // the camera this thread was started for.
                                VorLog.i("hk_302", "mName is " + mName + "-----" + tempInfo.deviceID);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startBtnOnClick();
                                    }
                                });
                            }
                        }.start();
                        // The selection moves to the new camera now; its playback begins only when
                        // the thread above finishes.
                        mAdapter.selectCameraInfo = tempInfo;
                    }

                }
            });
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_hk302_mutilit_live;
    }

    @Override
    protected String getToolbarTite() {
        return "实时视频";
    }

    /**
     * =====================================================================================================================
     * UI初始化
     * =====================================================================================================================
     */
    private void initUI() {
        //开始暂停按钮
        mStartBtn = (ImageButton) findViewById(R.id.liveStartBtn);
        mStartBtn.setOnClickListener(this);

        //顶部菜单布局
        rlMenu = (RelativeLayout) findViewById(R.id.rl_menu);
        lv = (ListView) findViewById(R.id.lv);

        //标清、高清等按钮
        tvType = (TextView) findViewById(R.id.tv_type);
        tvType.setOnClickListener(this);

        //全屏屏幕按钮
        fullIbtn = (ImageButton) findViewById(R.id.imgBtn_full);
        fullIbtn.setOnClickListener(this);

        //默认是标清
        mStreamType = 1;

        //摄像头规格宽高设置
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Integer division runs before the multiply, e.g. a width of 1082 gives 1082 / 4 = 270,
        // then 270 * 3 = 810 pixels.
        float height = getResources().getDisplayMetrics().widthPixels / 4 * 3;//计算高
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(params);
        // Registers for surface events so surfaceDestroyed can stop playback when the view goes
        // away.
        mSurfaceView.getHolder().addCallback(this);

        //进度圆环
        mProgressBar = (ProgressBar) findViewById(R.id.liveProgressBar);
        // Hidden until startBtnOnClick shows it; MyHandler hides it again on success or failure
        // codes.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * =====================================================================================================================
     * 监听器驱动实现
     * =====================================================================================================================
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Live states other than 0 and 2 match neither branch, so a tap in any other state does
        // nothing.
        if (id == R.id.liveStartBtn) {
            // 2 为播放中
            if (2 == mLiveControl.getLiveState()) {
                stopBtnOnClick();
                // The play icon is set right away; MyHandler sets it again when the stop code
                // 10003 arrives.
                mStartBtn.setImageResource(R.mipmap.hk302_play);
            }
            //判断如果状态为停止播放时，开始播放视频
            else if (mLiveControl.getLiveState() == 0) {
                startBtnOnClick();
                mStartBtn.setImageResource(R.mipmap.hk302_pause);
            }
        } else if (id != R.id.imgBtn_full && id != R.id.surfaceView && id == R.id.tv_type) {
            showTypePop(v);
        }
    }

    int popupWidth;
    int popupHeight;

    private void showTypePop(final View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_hk302_popuwindow, null, false);
        LinearLayout ll0 = (LinearLayout) view.findViewById(R.id.ll0);
        final ImageView i0 = (ImageView) view.findViewById(R.id.iv0);
        LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        final ImageView i1 = (ImageView) view.findViewById(R.id.iv1);
        LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        final ImageView i2 = (ImageView) view.findViewById(R.id.iv2);
        // All three check marks are hidden first, then the one for mStreamType is shown; a value
        // outside 0 to 2 leaves none marked.
        i0.setVisibility(View.INVISIBLE);
        i1.setVisibility(View.INVISIBLE);
        i2.setVisibility(View.INVISIBLE);
        if (mStreamType == 0) {
            i0.setVisibility(View.VISIBLE);
        } else if (mStreamType == 1) {
            i1.setVisibility(View.VISIBLE);

        } else if (mStreamType == 2) {
            i2.setVisibility(View.VISIBLE);
        }
        // Each row sets the quality, closes the popup, updates the label and restarts playback;
        // startBtnOnClick stops a playing stream before starting the new URL.
        ll0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStreamType = 0;
                typePop.dismiss();
                tvType.setText("高清");
                startBtnOnClick();
            }
        });
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStreamType = 1;
                typePop.dismiss();
                tvType.setText("标清");
                startBtnOnClick();
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStreamType = 2;
                typePop.dismiss();
                tvType.setText("流畅");
                startBtnOnClick();
            }
        });
        typePop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, outside-touchable and focusable are set together so that a tap outside the
        // popup closes it.
        typePop.setBackgroundDrawable(new BitmapDrawable());

        typePop.setOutsideTouchable(true);//在外面也可以点击

        typePop.setOutsideTouchable(true);//允许外点
        typePop.setFocusable(true);

        //在v上面显示pop框
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
        int[] location = new int[2];
        //获得位置 这里是居中显示
        v.getLocationOnScreen(location);
        // Centres the popup horizontally on v and puts its bottom edge at v's top, e.g. v at x 100
        // with width 200 and a popup 120 wide gives x = 100 + 100 - 60 = 140.
        typePop.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);


    }


    private void startBtnOnClick() {
        // The spinner is shown on the calling thread, so this must be called from the UI thread.
        mProgressBar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Java evaluates arguments left to right, so getPlayUrl runs first and refreshes
                // mName and mPassword before they are read for the call.
                mLiveControl.setLiveParams(getPlayUrl(mStreamType), mName, mPassword);
                // A playing stream is stopped first; startLive runs only if the state then reads
                // 0, otherwise this start is skipped.
                if (2 == mLiveControl.getLiveState()) {
                    mLiveControl.stop();
                }
                if (mLiveControl.getLiveState() == 0) {
                    mLiveControl.startLive(mSurfaceView);
                }
            }
        }.start();
    }

    /**
     * 获取直播RTSP的url地址
     *
     * @param streamType 视频流类型，取值如下：
     *                   0：高清
     *                   1：标清
     *                   2：流畅
     * @return 直播url，获取失败时为空字符串
     */
    private String getPlayUrl(int streamType) {
        // Stays empty when cameraInfo is null, and that empty string is what gets returned.
        String url = "";
        String mAddress = HkConfig.getIns().getServerAddr();
        String mSessionID = TempData.getIns().getLoginData().sessionID;
        if (cameraInfo == null) {
            VorLog.e("hk_302", "getPlayUrl():: cameraInfo is null");
        } else {

            // Type 2 reads url2 from the result, and types 0 and 1 read url1; for example type 1
            // is passed to getRealPlayURL and url1 is returned.
            if (streamType == 2) {
                /* 获取摄像机预览URL */
                VMSNetSDK.getInstance().getRealPlayURL(mAddress, mSessionID,
                        cameraInfo.cameraID, streamType, mRealPlayURL);
                if (mRealPlayURL == null) {
                    VorLog.i("hk_302", "getPlayUrl():: mRealPlayURL is null");
                    return "";
                }
                url = mRealPlayURL.url2;
                VorLog.i("hk_302", "getPlayUrl():: url is " + url);
            } else {
                /* 获取摄像机预览URL */
                VMSNetSDK.getInstance().getRealPlayURL(mAddress, mSessionID,
                        cameraInfo.cameraID, streamType, mRealPlayURL);
                if (mRealPlayURL == null) {
                    VorLog.i("hk_302", "getPlayUrl():: mRealPlayURL is null");
                    return "";
                }
                url = mRealPlayURL.url1;
                VorLog.i("hk_302", "getPlayUrl():: url is " + url);
            }
            /* 获取摄像机设备信息 */
            DeviceInfo deviceInfo = new DeviceInfo();
            // Device info is fetched again here against the configured server address and
            // overwrites the credentials set by the threads in initData.
            boolean ret = VMSNetSDK.getInstance().getDeviceInfo(mAddress,
                    mSessionID, cameraInfo.deviceID, deviceInfo);
            VorLog.i("hk_302", "ret is : " + ret);
            if (!ret || deviceInfo == null) {
                this.mName = "admin";
                this.mPassword = "12345";
                VorLog.e("hk_302", "getPlayUrl():: deviceInfo is error");
            } else {
                this.mName = deviceInfo.userName;
                this.mPassword = deviceInfo.password;
            }
            // Blank values from a successful query also fall back, so once this branch ends mName
            // and mPassword are never null or empty.
            if (mName == null || "".equals(mName)) {
                mName = "admin";
            }
            if (mPassword == null || "".equals(mPassword)) {
                mPassword = "12345";
            }

            VorLog.i("hk_302", "mName is " + mName + "-----" + cameraInfo.deviceID);
        }

        return url;
    }

    /**
     * 播放暂停
     */
    private void stopBtnOnClick() {
        // Guards against a click before initData has created the controller.
        if (mLiveControl != null) {
            mLiveControl.stop();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback stops when the surface goes away; surfaceCreated does not restart it, so the
        // user must start again.
        if (mLiveControl != null) {
            mLiveControl.stop();
        }
    }

    /*
     * 直播库中如果有消息就回调这里
     */
    @Override
    public void onMessageCallback(int messageID) {
        // The code is posted as a Message so that MyHandler, built while the activity is
        // constructed on the main thread, handles it there.
        sendMessageCase(messageID);
    }

    /**
     * 获取播放） 当前视频流码率
     *
     * @return 当前码率
     */
    @SuppressWarnings("unused")
    public long getStreamRate() {
        return mStreamRate;
    }

    /**
     * 处理消息
     *
     * @param i 消息标识
     */
    private void sendMessageCase(int i) {
        if (null != mMessageHandler) {
            // Message.obtain takes a message from the pool; only arg1 carries the status code.
            Message msg = Message.obtain();
            msg.arg1 = i;
            mMessageHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private final class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Codes not listed are ignored; failure codes hide the spinner and reset the button to
            // play.
            switch (msg.arg1) {

                case 10001: {
                    showToast("开启播放库失败");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    mStartBtn.setImageResource(R.mipmap.hk302_play);
                    break;
                }
                case 10002: {
                    showToast("播放成功");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // The pause icon shows that the next tap on the button will stop playback.
                    mStartBtn.setImageResource(R.mipmap.hk302_pause);
                    break;
                }
                case 10003:
                    // On a stop, only the icon is reset; the spinner is left as it is.
                    mStartBtn.setImageResource(R.mipmap.hk302_play);
                    showToast("停止成功");
                    break;
                case 10000:
                    showToast("启动取流成功");
                    break;

                case 10006:
                    showToast("RTSP链接失败,播放视频失败");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // Stopping here returns LiveControl to a state in which the next start can
                    // call startLive.
                    if (mLiveControl != null) {
                        mLiveControl.stop();
                    }
                    mStartBtn.setImageResource(R.mipmap.hk302_play);
                    break;
                case 10007:
                    showToast("获取OSD时间失败");
                    break;
                case 10008:
                    showToast("SD卡不可用");
                    break;
                case 10009:
                    showToast("SD卡空间不足");
                    break;
                case 10010:
                    showToast("非播放状态不能抓拍");
                    break;
            }
        }
    }
}
