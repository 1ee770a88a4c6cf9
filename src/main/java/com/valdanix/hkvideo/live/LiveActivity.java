/*
 * Shows a live camera feed and lets the user capture pictures, record video, toggle audio and send
 * pan-tilt commands. initData reads the camera from TempData and looks up device credentials on a
 * worker thread. It then starts playback back on the UI thread. Each playback start resolves a
 * play URL for the selected stream type and hands it, with the credentials, to LiveControl.
 * LiveControl reports progress through onMessageCallback, which forwards each id to MyHandler so
 * toasts and progress-bar changes run on the handler's thread. Blocking SDK calls (device info,
 * play URL, pan-tilt commands) each run on a new thread of their own.
 */
package com.valdanix.hkvideo.live;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.DeviceInfo;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.valdanix.HKVideo;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.consts.HkConstants;
import com.valdanix.hkvideo.data.HkConfig;
import com.valdanix.hkvideo.data.TempData;
import com.valdanix.hkvideo.util.UtilAudioPlay;
import com.valdanix.log.VorLog;

import java.util.Random;

/**
 *
 * 实时视频播放界面
 *
 */
public class LiveActivity
		extends BaseActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SurfaceHolder.Callback, LiveCallBack {
	private Button mStartBtn;
	private Button mStopBtn;
	private Button mCaptureBtn;
	private Button mRecordBtn;
	private Button mAudioBtn;
	private SurfaceView mSurfaceView;
	private RadioGroup mRadioGroup;
	private ProgressBar mProgressBar;
	/**
	 * Set only after a successful startRecord; the record button and surfaceDestroyed read it to
	 * decide whether stopRecord must be called.
	 */
	private boolean mIsRecord;
	private boolean mIsAudioOpen; // 声音是否开启
	/**
	 * Read by getPlayUrl at each playback start: 0x00 main stream, 0x01 sub stream, 0x02 from the
	 * third radio button; only onCheckedChanged and initUI change it.
	 */
	private int mStreamType = 0x01; // 码流类型
	private LiveControl mLiveControl;
	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the activity; messages posted from callbacks on other threads are handled there.
	 */
	private Handler mMessageHandler = new MyHandler();
	/**
	 * Written by the initData worker thread and again by getPlayUrl, then passed to
	 * LiveControl.setLiveParams.
	 */
	private String mName;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Toolbar 标题
	protected String getToolbarTite() {
		return "实时视频";
	}

	// 加载布局
	protected int getContentLayout() {
		return R.layout.activity_hk302_live;
	}

	@Override
	protected void initData() {
		// getPlayUrl passes this object to getRealPlayURL and then reads its url1 or url2 field,
		// so it must exist before any playback start.
		mRealPlayURL = new RealPlayURL();
		mLiveControl = new LiveControl();
		mLiveControl.setLiveCallBack(this);

		// A camera must already be stored in TempData before this activity opens, since its
		// deviceID is read right away.
		cameraInfo = TempData.getIns().getCameraInfo();
		mDeviceID = cameraInfo.deviceID; // 初始化deviceID

		// Init Vms Net SDK
		mVmsNetSDK = VMSNetSDK.getInstance();

		// Views are bound before the worker thread starts, because that thread ends by calling
		// startBtnOnClick, which uses mProgressBar and mSurfaceView.
		initUI();

		// 获取name和password
		final DeviceInfo deviceInfo = new DeviceInfo();
		// With no SDK instance, no credentials are fetched and playback is not started
		// automatically; the start button still calls startBtnOnClick.
		if( mVmsNetSDK == null ){
			VorLog.e("hk_302", "mVmsNetSDK is null");
		} else {
			// the device query blocks, so it runs on a worker thread and playback starts after it
			new Thread() {
				@Override
				public void run() {
					boolean result = mVmsNetSDK.getDeviceInfo(HkConfig.getIns().getServerAddr(),
							TempData.getIns().getLoginData().sessionID, mDeviceID, deviceInfo);
					// On a failed lookup a fixed default user name and password are used.
					if (result && deviceInfo != null) {
						mName = deviceInfo.userName;
						mPassword = deviceInfo.password;
					} else {
						// 默认 mName, mPassword
						mName = "admin";
						mPassword = "12345";
					}
					VorLog.i("hk_302", "mName is " + mName + "-----" + cameraInfo.deviceID);
					// Posted to the UI thread because startBtnOnClick changes the progress bar's
					// visibility.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startBtnOnClick();
						}
					});
				}
			}.start();
		}
	}

	private void initUI() {
		mStartBtn = (Button) findViewById(R.id.liveStartBtn);
		mStartBtn.setOnClickListener(this);

		mStopBtn = (Button) findViewById(R.id.liveStopBtn);
		mStopBtn.setOnClickListener(this);

		mCaptureBtn = (Button) findViewById(R.id.liveCaptureBtn);
		mCaptureBtn.setOnClickListener(this);

		mRecordBtn = (Button) findViewById(R.id.liveRecordBtn);
		mRecordBtn.setOnClickListener(this);
		mRecordBtn.setText("启动录像");

		mAudioBtn = (Button) findViewById(R.id.liveAudioBtn);
		mAudioBtn.setOnClickListener(this);
		mAudioBtn.setText("开启音频");

		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		// The listener is already registered, so this check fires onCheckedChanged and sets
		// mStreamType to 0x01; the assignment below sets the same value directly.
		mRadioGroup.check(R.id.subRadio); // 默认副码流

		// 码流默认是0x01
		mStreamType = 0x01;

		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// 设置视频比例
		int width = getResources().getDisplayMetrics().widthPixels / 4 * 3;
		float height = width;
		RelativeLayout.LayoutParams param =
				new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,(int) height );
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSurfaceView.setLayoutParams(param);
		mSurfaceView.getHolder().addCallback(this);

		// 定义进度条，设置不显示
		mProgressBar = (ProgressBar) findViewById(R.id.liveProgressBar);
		mProgressBar.setVisibility(View.INVISIBLE);

		cloudCtrlArea = (RelativeLayout) findViewById(R.id.cloud_area);
		startCtrlBtn = (Button) findViewById(R.id.start_ctrl);
		stopCtrlBtn = (Button) findViewById(R.id.stop_ctrl);
		startCtrlBtn.setOnClickListener(this);
		stopCtrlBtn.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the stream-type group is handled, and an unmatched id leaves mStreamType unchanged.
		// The new type takes effect at the next playback start.
		if (group.getId() == R.id.radioGroup) {
			int checkedRadioId = group.getCheckedRadioButtonId();

			if (checkedRadioId == R.id.mainRadio) {
				// 主码流
				mStreamType = 0x00;
			} else if (checkedRadioId == R.id.subRadio) {
				// 副码流
				mStreamType = 0x01;
			} else if (checkedRadioId == R.id.magRadio) {
				// 磁盘
				mStreamType = 0x02;
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.liveStartBtn) {
			startBtnOnClick();
		} else if (id == R.id.liveStopBtn) {
			stopBtnOnClick();
		} else if (id == R.id.liveCaptureBtn) {
			captureBtnOnClick();
		} else if (id == R.id.liveRecordBtn) {
			recordBtnOnClick();
		} else if (id == R.id.liveAudioBtn) {
			audioBtnOnClick();
		} else if( id == R.id.start_ctrl ){
			startCloudCtrl();
		} else if( id == R.id.stop_ctrl ){
			stopCloudCtrl();
		}
	}

	private void startCloudCtrl() {
		final String[] datas = {
				"云台转上", "云台转下", "云台转左","云台转右","云台左上","云台右上","云台左下","云台右下","镜头拉近","镜头拉远","镜头近焦","镜头远焦"
		};
		// 与上面各项一一对应的云台命令
		final int[] gestureIDs = {1, 2, 3, 4, 11, 12, 13, 14, 7, 8, 9, 10};

		// The dialog index selects from both arrays, so datas and gestureIDs must keep the same
		// length and order; for example, picking the fifth item sends command 11.
		mDialog = new AlertDialog.Builder(LiveActivity.this)
				.setSingleChoiceItems(datas, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
						sendCtrlCmd(gestureIDs[which]);
					}
				}).create();
		mDialog.show();
	}

	/**
	 * 发送云台控制命令
	 * @param action 云台命令
	 */
	private void sendCtrlCmd(final int action){
		// Runs on a new thread because the SDK call blocks. The command goes out at speed 5 with
		// the trailing argument 600, and the result is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sessionID = TempData.getIns().getLoginData().sessionID;
				int speed = 5;
				boolean ret = false;
					Log.i(HkConstants.LOG_TAG, "ip:" + cameraInfo.acsIP +
							",port:" + cameraInfo.acsPort + ",isPTZControl:" + cameraInfo.isPTZControl);
					ret = VMSNetSDK.getInstance().sendStartPTZCmd(cameraInfo.acsIP, cameraInfo.acsPort,
							sessionID, cameraInfo.cameraID, action, speed, 600);
					Log.i(HkConstants.LOG_TAG, "sendStartPTZCmd ret:" + ret);
			}
		}).start();

	}
	/**
	 * Sends the stop command for the same camera on its own thread; the result is only logged.
	 */
	private void stopCloudCtrl(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sessionID = TempData.getIns().getLoginData().sessionID;
				boolean ret = VMSNetSDK.getInstance().sendStopPTZCmd(cameraInfo.acsIP, cameraInfo.acsPort, sessionID,
						cameraInfo.cameraID);
				Log.i(HkConstants.LOG_TAG, "stopPtzCmd sent,ret:" + ret);
			}
		}).start();
	}


	/**
	 * The bar shown here is hidden by MyHandler on the play-success, player-failure or
	 * RTSP-failure messages.
	 */
	private void startBtnOnClick() {
		mProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Arguments are evaluated left to right, so getPlayUrl refreshes mName and
				// mPassword before they are read here.
				mLiveControl.setLiveParams(getPlayUrl(mStreamType),mName,mPassword);
				// A control in state 2 is stopped first. Playback starts only if the state then
				// reads 0, so any other state leaves the current session as it is.
				if (2 == mLiveControl.getLiveState()) {
					mLiveControl.stop();
				}

				// 判断状态
				if (mLiveControl.getLiveState() == 0) {
					mLiveControl.startLive(mSurfaceView);
				}
			}
		}.start();
	}

	/**
	 * 根据码流类型获取播放地址 本接口API需要新建线程，否则会阻塞主线程
	 *
	 * @param streamType
	 *            码流类型
	 * @return 播放地址
	 */
	private String getPlayUrl(int streamType) {
		// 播放地址
		String url = "";

		// 获取Ip和Token值
		String mAddress = HkConfig.getIns().getServerAddr();
		String mSessionID = TempData.getIns().getLoginData().sessionID;

		if( cameraInfo == null) {
			VorLog.e("hk_302", "getPlayUrl():: cameraInfo is null");
		} else {
			// Stream type 2 reads url2 from the result; every other type reads url1.
			if( streamType == 2 ){
				// 码流类型2取url2
				VMSNetSDK.getInstance().getRealPlayURL(mAddress, mSessionID, cameraInfo.cameraID, streamType,mRealPlayURL);
				if( mRealPlayURL == null ){
					VorLog.i("hk_302", "getPlayUrl():: mRealPlayURL is null");
					return "";
				} else {
					url = mRealPlayURL.url2;
					VorLog.i("hk_302", "getPlayUrl():: url is " + url);
				}
			} else {
				// 主码流和子码流
				VMSNetSDK.getInstance().getRealPlayURL(mAddress, mSessionID, cameraInfo.cameraID, streamType,mRealPlayURL);
				if( mRealPlayURL == null ){
					VorLog.i("hk_302", "getPlayUrl():: mRealPlayURL is null");
					return "";
				} else {
					url = mRealPlayURL.url1;
					VorLog.i("hk_302", "getPlayUrl():: url is " + url);
				}
			}

			// Device info is queried again on every start, so each playback uses the credentials
			// the server returns at that moment, or the defaults on failure.
			DeviceInfo deviceInfo = new DeviceInfo();
			boolean result = VMSNetSDK.getInstance()
					.getDeviceInfo(mAddress,mSessionID, cameraInfo.deviceID, deviceInfo);
			VorLog.i("hk_302", "ret is : " + result);
			if (result && deviceInfo != null) {
				mName = deviceInfo.userName;
				mPassword = deviceInfo.password;
			} else {
				// 默认 mName, mPassword
				mName = "admin";
				mPassword = "12345";
				VorLog.e("hk_302", "getPlayUrl():: deviceInfo is error");
			}

			// A successful query can still return null or empty fields, and each one is replaced
			// separately.
			if (mName == null || "".equals(mName)) {
				mName = "admin";
			}
			if (mPassword == null || "".equals(mPassword)) {
				mPassword = "12345";
			}
			VorLog.i("hk_302", "mName is " + mName + "-----" + cameraInfo.deviceID);

		}
		// Stays empty when cameraInfo is null.
		return url;
	}

	private void stopBtnOnClick() {
		if (mLiveControl != null) {
			mLiveControl.stop();
		}
	}

	private void captureBtnOnClick() {
		if (mLiveControl != null) {
			// 定义随机数
			int n = (new Random()).nextInt(10000);
			// 调用本地抓拍
			boolean b = mLiveControl.capture(HKVideo.getPictureDirPath().getAbsolutePath(),
					"Picture" + n + ".jpg");
			// The shutter sound plays only when capture reports success.
			if (b) {
				showToast("抓拍成功");
				// 播放拍照音效
				UtilAudioPlay.playAudioFile(this, R.raw.paizhao);
			} else {
				showToast("抓拍失败");
				VorLog.e("hk_302", "captureBtnOnClick():: 抓拍失败");
			}
		}
	}

	private void recordBtnOnClick() {
		if (mLiveControl != null) {
			// The recording flag and button text change only when startRecord reports success.
			if (mIsRecord == false) {
				// 定义随机数
				int n = (new Random()).nextInt(10000);
				if (!mLiveControl.startRecord(
						HKVideo.getVideoDirPath().getAbsolutePath(),
						"Video" + n + ".mp4")) {
					showToast("启动录像失败");
					return;
				}
				mIsRecord = true;
				showToast("启动录像成功");
				mRecordBtn.setText("停止录像");
			} else {
				// Stopping always clears the flag and restores the button text, whatever
				// stopRecord does.
				mLiveControl.stopRecord();
				mIsRecord = false;
				showToast("停止录像成功");
				mRecordBtn.setText("开始录像");
			}
		}
	}

	private void audioBtnOnClick() {
		if (mLiveControl == null) {
			return;
		}

		// The flag becomes true only when startAudio returns true; stopping always clears it.
		if (mIsAudioOpen) {
			mLiveControl.stopAudio();
			mIsAudioOpen = false;
			showToast("关闭音频");
			mAudioBtn.setText("开启音频");
		} else {
			boolean ret = mLiveControl.startAudio();
			if (!ret) {
				mIsAudioOpen = false;
				showToast("开启音频失败");
				mAudioBtn.setText("开启音频");
			} else {
				mIsAudioOpen = true;
				showToast("开启音频成功");
				mAudioBtn.setText("关闭音频");
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * Any recording is stopped before playback, and the flag is reset so the record button starts
	 * from the not-recording state next time.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mLiveControl != null) {
			if (mIsRecord) {
				mRecordBtn.setText("开始录像");
				// 停止录像
				mLiveControl.stopRecord();
				mIsRecord = false;
			}

			mLiveControl.stop();
		}
	}

	@Override
	public void onMessageCallback(int messageID) {
		sendMessageCase(messageID);
	}

	// 网络流量
	private long mStreamRate = 0;

	public long getStreamRate() {
		return mStreamRate;
	}

	/**
	 * 发送消息到Handler中
	 */
	private void sendMessageCase(int messageID) {
		if (mMessageHandler != null) {
			// Only arg1 carries the message id.
			Message msg = Message.obtain();
			msg.arg1 = messageID;
			mMessageHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Ids not listed here reach default and are ignored.
			switch (msg.arg1) {
				case 10000 :
					showToast("启动取流成功");
					break;
				case 10001 :
					showToast("开启播放库失败");
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
					break;
				case 10002 :
					showToast("播放成功");
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
					break;
				case 10003 :
					showToast("停止成功");
					break;
				case 10006 :
					showToast("RTSP链接失败");
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}

					// The control is stopped so that a later start finds it stopped and calls
					// startLive.
					if (mLiveControl != null) {
						mLiveControl.stop();
					}
					break;
				case 10007 :
					showToast("获取OSD时间失败");
					break;
				case 10008 :
					showToast("SD卡不可用");
					break;
				case 10009 :
					showToast("SD卡空间不足");
					break;
				case 10010 :
					showToast("非播放状态不能抓拍");
					break;
				default :
					break;
			}
		}
	}

	private RelativeLayout cloudCtrlArea;
	private Button startCtrlBtn;
	private Button stopCtrlBtn;
	private AlertDialog mDialog;
	/**
	 * Set from cameraInfo in initData and used only for the first device-info query; getPlayUrl
	 * reads cameraInfo.deviceID directly.
	 */
	private String mDeviceID = "";
	private RealPlayURL mRealPlayURL; // 领取的url
	private VMSNetSDK mVmsNetSDK = null;
	/**
	 * The pan-tilt threads also read acsIP, acsPort and cameraID from this object.
	 */
	private CameraInfo cameraInfo; // 摄像头的camera信息

}
