/*
 * Hands log text to a Handler so writing happens on that handler's looper thread; WriteHandler
 * appends each message to the day's current file in a folder, finishing files by renaming them
 * when the day changes or they reach maxFileSize.
 */
package com.valdanix.log.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FilenameFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志写文件策略：消息交给写线程的 Handler 追加到日志文件
 */
public class LogStrategy {

    private final Handler handler;

    public LogStrategy(Handler handler) {
        this.handler = handler;
    }

    public void log(String message) {
        // WriteHandler reads obj back as the String to append.
        handler.sendMessage(handler.obtainMessage(0, message));
    }

    /**
     * 日志按天写入 folder 下的 yyyyMMdd_序号_current.log（正在写的文件，上传时跳过）；换天或文件超过
     * maxFileSize 字节后改名为 yyyyMMdd_序号.log（写完，可上传），再写下一个序号
     */
    public static class WriteHandler extends Handler {

        private static final String CURRENT = "_current";

        private final String folder;
        private final int maxFileSize;

        public WriteHandler(Looper looper, String folder, int maxFileSize) {
            super(looper);
            this.folder = folder;
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            File dir = new File(folder);
            // If the folder can't be made, the message is dropped.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (FileWriter writer = new FileWriter(getLogFile(dir), true)) {
                writer.append((String) msg.obj);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private File getLogFile(File dir) {
            // The day is taken per message, so the first write after midnight starts a new file.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            File[] currents = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File parent, String name) {
                    return name.endsWith(CURRENT + ".log");
                }
            });
            // Returns the first current file of today under the size limit; current files checked
            // before it are renamed to their finished names.
            for (File current : currents) {
                if (current.getName().startsWith(day + "_") && current.length() < maxFileSize) {
                    return current;
                }
                current.renameTo(new File(dir, current.getName().replace(CURRENT, "")));
            }
            int index = 0;
            // Example: with _0.log and _1.log finished today, the new file gets index 2.
            while (new File(dir, day + "_" + index + ".log").exists()) {
                index++;
            }
            return new File(dir, day + "_" + index + CURRENT + ".log");
        }
    }
}
