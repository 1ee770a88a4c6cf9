/*
 * Holds connection settings for the video platform, helpers that return a folder on external
 * storage, and one-time setup of the playback, RTSP and network video libraries.
 */
package com.valdanix;

import android.os.Environment;

import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.valdanix.common.utils.FileUtils;

import java.io.File;

public class HKVideo {

    public static final String ServerIp = "http://203.0.113.1";

    public static final String Account = "admin";

    public static final String Password = "YOUR_PASSWORD";

    public static final String REGIONNAME = "常州餐厨";

    //----------------------------------华丽的分割线，以下不用管--------------------------------------------//
    public static final String TAG = "hk_302";

    /**
     * Both this and getVideoDirPath return the same folder, the external storage root plus the TAG
     * name, after handing its path to FileUtils.mkDir.
     */
    public static File getPictureDirPath() {
        File SDFile = android.os.Environment.getExternalStorageDirectory();
        String str = SDFile.getAbsolutePath() + File.separator + TAG;
        File mIVMSFolder = new File(str);
        FileUtils.mkDir(str);
        return mIVMSFolder;
    }

    public static File getVideoDirPath() {
        File SDFile = android.os.Environment.getExternalStorageDirectory();
        String str = SDFile.getAbsolutePath() + File.separator + TAG;
        File mIVMSFolder = new File(str);
        FileUtils.mkDir(mIVMSFolder.getPath());
        return mIVMSFolder;
    }

    /**
     * Called from the application's onCreate; it initializes the playback library, then the RTSP
     * library, sets print level 1 with a null path, and lets isDebug switch the network library's
     * log.
     */
    public static void init(boolean isDebug) {
        /** 初始化播放库 */
        MCRSDK.init();
        RtspClient.initLib();//初始化rtsp库
        MCRSDK.setPrint(1, null);//设置log打印的等级和路径
        VMSNetSDK.getInstance().openLog(isDebug);//设置视频库调试信息
    }
}
