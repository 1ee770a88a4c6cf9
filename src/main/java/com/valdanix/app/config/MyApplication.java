/*
 * Sets up app-wide services at process start, after the base class's own onCreate: map SDK, push,
 * the utility manager with photo selection, notices, database, logging and the video libraries, in
 * that order.
 */
package com.valdanix.app.config;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.valdanix.HKVideo;
import com.valdanix.app.splash.SplashActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.manager.NoticeManager;
import com.valdanix.manager.UtilManager;
import com.valdanix.vc.constants.BaseConfig;

public class MyApplication extends CnBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);//百度地图sdk
        JPushInterface.init(this);
        UtilManager.init()
                .setLogDebug(true)
                .setAppCode("czhw_app")
                .initPhotoSelect(this,0,true);
        NoticeManager.getInstance().initNoticeConfig(getApplicationContext());
        // The same czhw_app string names the app code, the database and the log.
        mDbManager = UtilManager.init().initDBName("czhw_app");
        initLog("czhw_app", SplashActivity.class, BaseConfig.isDebug);

        HKVideo.init(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here lets classes in secondary dex files load before onCreate runs.
        MultiDex.install(this);
    }
}
