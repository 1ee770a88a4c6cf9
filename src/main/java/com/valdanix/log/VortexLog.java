/*
 * Writes log lines through a FormatStrategy cached with the log directory it was built for,
 * tagging each line with the calling class and method. savelog is synchronized, so the cached
 * strategy and folder change under one thread at a time.
 */
package com.valdanix.log;

import com.valdanix.log.config.LoggerConfig;
import com.valdanix.log.strategy.FormatStrategy;

/**
 * 日志写入文件（LoggerConfig 的日志目录），每行带时间和调用位置
 */
public class VortexLog {

    private static FormatStrategy formatStrategy;
    private static String formatFolder;

    /**
     * LoggerConfig.init 之前没有日志目录，不写文件
     */
    public static synchronized void savelog(String msg) {
        if (LoggerConfig.getLogFile() == null) {
            return;
        }
        // LoggerConfig.init 再次运行换了日志目录时，写到新目录
        if (formatStrategy == null || !LoggerConfig.getLogFile().equals(formatFolder)) {
            formatFolder = LoggerConfig.getLogFile();
            formatStrategy = FormatStrategy.newBuilder().build();
        }
        StackTraceElement caller = getCaller();
        // When no caller is found the tag is empty.
        formatStrategy.log(caller == null ? "" : caller.getClassName() + "." + caller.getMethodName() + "()", msg);
    }

    /**
     * 调用栈中第一个不属于日志类的位置
     */
    private static StackTraceElement getCaller() {
        boolean seenLog = false;
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String name = element.getClassName();
            // VorLog counts as a log class too, so calls made through it report their own caller;
            // Thread frames are skipped.
            boolean isLog = name.equals(VortexLog.class.getName()) || name.equals(VorLog.class.getName());
            if (isLog) {
                seenLog = true;
            } else if (seenLog && !name.equals(Thread.class.getName())) {
                return element;
            }
        }
        return null;
    }
}
