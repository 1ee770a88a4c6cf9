/*
 * Installs itself as the process-wide crash handler: it logs the error, schedules a restart of the
 * chosen activity and then passes the crash to the handler that was default before it. init must
 * run once at startup, before any crash.
 */
package com.valdanix.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.altelor.crash.CrashHandler;
import com.valdanix.log.config.LoggerConfig;

/**
 * 崩溃处理：崩溃信息写入崩溃目录，结束进程，稍后重新打开指定页面
 */
public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {

    private static final long RESTART_DELAY = 1000;
    private static final UncaughtExceptionHandlerImpl INSTANCE = new UncaughtExceptionHandlerImpl();

    private Context context;
    private Class restartActivity;
    private Thread.UncaughtExceptionHandler crashHandler;

    public static UncaughtExceptionHandlerImpl getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Class restartActivity) {
        // The application context is kept since this handler outlives any activity.
        this.context = context.getApplicationContext();
        this.restartActivity = restartActivity;
        new CrashHandler(this.context).init(LoggerConfig.getCrashFile());
        // Captured after CrashHandler's setup, so the crash is passed to whatever handler that
        // setup left in place.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        VortexLog.savelog("程序崩溃:" + ex);
        if (restartActivity != null) {
            Intent intent = new Intent(context, restartActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // One-shot alarm RESTART_DELAY (1000 ms) ahead; the intent flags start the activity in
            // a fresh task.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY,
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        }
        crashHandler.uncaughtException(thread, ex);
    }
}
