/*
 * Turns a car code from the launching intent into a live video session. On worker threads it
 * fetches the SDK line list, takes the first line and logs in with it; on success it switches to
 * the UI thread and requests the car's channels over HTTP. Channels with a HK video device and
 * non-empty device and channel IDs become CameraInfo entries in a MyDevice named after the car
 * code. That device and its first camera are stored in TempData, the live screen is started and
 * this screen finishes. fetchLine must set lineInfo before login reads its lineID, and a failure
 * on the line, login or channel step shows a toast and finishes.
 */
package com.valdanix.hkvideo;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.consts.HkConstants;
import com.valdanix.hkvideo.data.HkConfig;
import com.valdanix.hkvideo.data.MyDevice;
import com.valdanix.hkvideo.data.TempData;
import com.valdanix.hkvideo.live.MutilityLiveActivity;
import com.valdanix.hkvideo.resource.ChildVideoDataInfo;
import com.valdanix.hkvideo.resource.RequestVideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Acts as a loading step that ends by handing off to the live screen or by closing.
 */
public class VideoDataControlActivity extends CnBaseActivity {

    /**
     * Read from the "IntentModel" extra; sent as the request parameter and used as the device name
     * and camera name prefix.
     */
    private String carCode;
    /**
     * Written on the line-fetch thread and read on the login thread, where its lineID selects the
     * line.
     */
    private LineInfo lineInfo;
    /**
     * Passed to the SDK login as an output object, then stored in TempData as login data.
     */
    private ServInfo servInfo;

    @Override
    public int getContentViewById() {
        return R.layout.activity_video_data_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carCode = getIntent().getStringExtra("IntentModel");
        // A null or empty code closes the screen before any network call starts.
        if(StringUtils.isEmptyWithNull(carCode)){
            showToast("数据异常");
            finish();
        } else {
            initFetchLine();
        }
    }

    /**
     * 跳转
     */
    public static void startActivity(Context context, String carCode) {
        // The extra key must match the one read in onCreate.
        Intent intent = new Intent(context, VideoDataControlActivity.class);
        intent.putExtra("IntentModel", carCode);
        context.startActivity(intent);
    }

    private void initFetchLine() {
        // 初始化
        initProgress("获取数据...");
        // 获取线路列表
        fetchLine();
    }

    protected void fetchLine() {
        new Thread() {
            public void run() {
                List<LineInfo> lineInfoList = new ArrayList<LineInfo>();
                Log.i(HkConstants.LOG_TAG, "servAddr:" + "http://203.0.113.10");
                // The call blocks this thread; its result flag and the list it fills are checked
                // right after.
                boolean ret = VMSNetSDK.getInstance().getLineList("http://203.0.113.10", lineInfoList);
                // Both are required: a true result with an empty list still counts as failure.
                if (ret && lineInfoList.size() > 0) {
                    // 选择第一个线路
                    lineInfo = lineInfoList.get(0);
                    //登录
                    login();
                } else {
                    // The screen closes on this path, like the login and channel failures.
                    showToast("获取线路失败");
                    finish();
                }
            }
        }.start();
    }

    protected void login() {
        HkConfig.getIns().setServerAddr("http://203.0.113.10");
        // A new ServInfo on each login so no earlier response fields carry over.
        servInfo = new ServInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String macAddress = getMacAddress();
                boolean ret = VMSNetSDK.getInstance().login("http://203.0.113.10", "admin",
                        "YOUR_PASSWORD", lineInfo.lineID, macAddress, servInfo);
                // servInfo was assigned just above, so the response fields are logged whether or
                // not login succeeded.
                if(servInfo != null){
                    Log.i(HkConstants.LOG_TAG, "login ret : " + ret);
                    Log.i(HkConstants.LOG_TAG, "login response info[userID:"+servInfo.userID+",magInfo:"+servInfo.magInfo+",picServerInfo:"+servInfo.picServerInfo+",ptzProxyInfo:"+servInfo.ptzProxyInfo+",userCapability:"+servInfo.userCapability+",vmsList:"+servInfo.vmsList+",vtduInfo:"+servInfo.vtduInfo+",webAppList:"+servInfo.webAppList+"]");
                }
                if(ret){
                    TempData.getIns().setLoginData(servInfo);
                    // The HTTP request is started from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reqGetDeviceInfo();
                        }
                    });
                } else {
                    showToast("登录失败");
                    finish();
                }
            }
        }).start();
    }

    /**
     * 获取mac地址 - wifi
     */
    protected String getMacAddress() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        // requireNonNull throws if no WifiManager is available; a null MAC becomes an empty string
        // so login always gets a non-null value.
        String mac = Objects.requireNonNull(wm).getConnectionInfo().getMacAddress();
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    // 请求设备数据
    private void reqGetDeviceInfo() {
        Map<String,Object> params = new HashMap<>();
        params.put("carCode", carCode);
        HttpSecondUtil.get("http://203.0.113.20:9190/rest/api/czhw/getChannelByCar", params, new MyRequestCallBack(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // A missing field gives an empty string, which Gson turns into null rather than a
                // list, hence the null check below.
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                List<RequestVideoDataInfo> dataList = gson.fromJson(data,new TypeToken<List<RequestVideoDataInfo>>(){}.getType());
                MyDevice curDevice = new MyDevice();
                curDevice.name = carCode;
                if(dataList != null && dataList.size() > 0){
                    for(RequestVideoDataInfo video: dataList){
                        // 视频通, 只有海康设备
                        if(video.getVideoDevice() != null && video.getVideoDevice().isHK()){
                            ChildVideoDataInfo videoDevice = video.getVideoDevice();
                            CameraInfo info = new CameraInfo();
                            info.acsIP = videoDevice.getDeviceIp();
                            info.acsPort = videoDevice.getDevicePort();
                            info.channelNo = videoDevice.getDeviceNum();
                            info.deviceID = videoDevice.getDeviceId();
                            info.cameraID = video.getChannelId();
                            // For car code "A1" and channel number 3 the name is "A1_3号通道".
                            info.name = carCode + "_" + info.channelNo + "号通道";
                            // The CameraInfo is built first but only kept when both device ID and
                            // channel ID are non-empty.
                            if(StringUtils.isNotEmptyWithNull(videoDevice.getDeviceId()) &&
                                    StringUtils.isNotEmptyWithNull(video.getChannelId())){
                                curDevice.list.add(info);
                            }
                        }
                    }
                }
                // No usable channel, including an empty or missing data array, ends with a toast
                // and finish.
                if(curDevice.list.size() > 0){
                    initViewData(curDevice);
                } else {
                    showToast("对不起，没有可播放视频通道!");
                    finish();
                }
            }
        });
    }

    // 初始化设备列表信息
    private void initViewData(MyDevice myDevice) {
        // The whole device is stored, though only its first camera is opened here.
        TempData.getIns().setDeviceInfo(myDevice);
        // 播放第一个摄像机
        gotoLive(myDevice.list.get(0));
        // Finishing after starting the live screen keeps this loading screen out of the back
        // stack.
        finish();
    }

    /**
     * 跳转
     */
    protected void gotoLive(CameraInfo curCamera) {
        // A null camera is only logged; initViewData still finishes this screen.
        if (curCamera != null) {
            Intent it = new Intent(mContext, MutilityLiveActivity.class);
            // The live screen gets the camera ID as an extra and the full CameraInfo through
            // TempData.
            it.putExtra("camera_id", curCamera.cameraID);
            TempData.getIns().setCameraInfo(curCamera);
            startActivity(it);
        } else {
            Log.e(HkConstants.LOG_TAG, "gotoLive():: fail");
        }
    }
}
