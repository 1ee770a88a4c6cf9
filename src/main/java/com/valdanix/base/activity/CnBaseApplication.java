/*
 * Keeps the process-wide application instance and a list of live activities, which is updated by
 * lifecycle callbacks. exit finishes every activity in that list, and isHasLogin uses whether it
 * is empty to decide whether to open the main page. Logging setup is left to subclasses through
 * initLog.
 */
package com.valdanix.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.log.config.LoggerConfig;
import com.valdanix.log.service.LogUploadService;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础Application：记录打开的页面，提供数据库与日志初始化
 */
public class CnBaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static CnBaseApplication instance;

    /**
     * 应用数据库
     */
    public static DbManager mDbManager;

    private final List<Activity> mActivityList = new ArrayList<>();

    public static CnBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // Activities are added when created and removed when destroyed, so the list holds exactly
        // the activities that have not yet been destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }
        });
    }

    /**
     * 日志与崩溃处理初始化，并上传已有的日志
     */
    protected void initLog(String appCode, Class restartActivity, boolean isDebug) {
        LoggerConfig.init(appCode, this, restartActivity, isDebug);
        // 上传此前留下的日志文件
        LogUploadService.startUploadService(this);
    }

    /**
     * 关闭所有打开的页面
     */
    public void exit() {
        // It iterates over a copy, so removals made by onActivityDestroyed cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }

    /**
     * 已登录时返回 true（应用没有打开的页面时先打开主页）；未登录时打开启动页并返回 false
     */
    public static boolean isHasLogin(Context context, Class mainActivity, Class splashActivity) {
        if (SharePreferUtil.isLogin(context)) {
            // A logged-in user with no open activity, for example when a push message wakes the
            // process, gets the main page opened first.
            if (instance != null && instance.mActivityList.isEmpty()) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                context.startActivity(new Intent(context, mainActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        }
        // A logged-out user is sent to the splash page whether or not other pages are open.
        context.startActivity(new Intent(context, splashActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return false;
    }
}
