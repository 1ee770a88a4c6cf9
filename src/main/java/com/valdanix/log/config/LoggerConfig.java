/*
 * Holds process-wide static settings for the log system, set once by init and read by the logger
 * and the upload service. init builds the log and crash directory paths under the external storage
 * root and the app code, and sets the upload path to the same directory as the log path, so
 * uploads pick up the written log files. Until init runs, the three path getters return null and
 * the app code stays "App_Standard". singleFileSize is read in kilobytes by FormatStrategy.
 */
package com.valdanix.log.config;

import android.content.Context;
import android.os.Environment;

import com.valdanix.log.UncaughtExceptionHandlerImpl;

import java.io.File;

public class LoggerConfig {

    private static String appCode = "App_Standard";
    private static String logFile;
    private static String crashFile;
    private static String uploadFile;
    private static float singleFileSize = 100;

    /**
     * 初始化Loger
     *
     * @param appCode             应用程序code
     * @param context             上下文
     * @param restartActivityName 如果程序crash掉之后，需要跳回的页面，传入格式为:MainActivity.class
     * @param isDebug             为false时注册崩溃处理
     */
    public static void init(String appCode, Context context, Class restartActivityName, boolean isDebug) {
        LoggerConfig.appCode = appCode;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With appCode "App_Standard" this yields "<external root>/App_Standard/log", and the
        // crash path ends in "/crash".
        logFile = path + File.separatorChar + appCode + File.separatorChar + "log";
        crashFile = path + File.separatorChar + appCode + File.separatorChar + "crash";
        uploadFile = logFile;
        // The crash handler is registered only outside debug mode.
        if (!isDebug) {
            UncaughtExceptionHandlerImpl.getInstance().init(context, restartActivityName);
        }
    }

    public static String getAppCode() {
        return appCode;
    }

    public static String getLogFile() {
        return logFile;
    }

    public static String getCrashFile() {
        return crashFile;
    }

    public static String getUploadFile() {
        return uploadFile;
    }

    public static float getSingleFileSize() {
        return singleFileSize;
    }
}
