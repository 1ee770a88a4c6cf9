/*
 * Turns a caller label and message into a timestamped, CRLF-terminated line and hands it to a
 * LogStrategy for writing. The Builder fills any unset part with a default: a new Date, a
 * UK-locale format with millisecond precision, and a LogStrategy backed by a WriteHandler on a
 * newly started HandlerThread. That handler writes into the given directory or, when none is
 * given, the log path from LoggerConfig, with a size limit in bytes derived from
 * LoggerConfig.getSingleFileSize.
 */
package com.valdanix.log.strategy;

import android.os.Handler;
import android.os.HandlerThread;

import com.valdanix.log.config.LoggerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式策略
 */
public class FormatStrategy {

    private final Date date;
    private final SimpleDateFormat dateFormat;
    private final LogStrategy logStrategy;

    private FormatStrategy(Builder builder) {
        date = builder.date;
        dateFormat = builder.dateFormat;
        logStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void log(String caller, String content) {
        if (logStrategy != null) {
            // Skipped silently when no strategy exists, though build always supplies one.
            logStrategy.log(buildMessage(caller, content));
        }
    }

    private String buildMessage(String caller, String msg) {
        // One Date object is reused for every message and reset to the current time before
        // formatting.
        date.setTime(System.currentTimeMillis());
        String time = "";
        try {
            time = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Produces "<time> <caller><msg>\r\n"; caller and message are joined with no separator,
        // and a formatting failure leaves the time empty.
        return new StringBuilder(time).append(" ").append(caller).append(msg).append("\r\n").toString();
    }

    public static final class Builder {
        Date date;
        SimpleDateFormat dateFormat;
        LogStrategy logStrategy;
        String logDir;
        /**
         * Set once when Builder is loaded: the default size of 100 gives 100 * 1024 = 102400
         * bytes.
         */
        public static final int MAX_BYTES = (int) (LoggerConfig.getSingleFileSize() * 1024);

        private Builder() {
        }

        public Builder date(Date val) {
            date = val;
            return this;
        }

        public Builder dir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder dateFormat(SimpleDateFormat val) {
            dateFormat = val;
            return this;
        }

        public Builder logStrategy(LogStrategy val) {
            logStrategy = val;
            return this;
        }

        public FormatStrategy build() {
            if (date == null) {
                date = new Date();
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            }
            if (logStrategy == null) {
                // Unless dir was set, LoggerConfig.init must run before this, or folder is null and
                // the thread name ends in "null".
                String folder = logDir != null ? logDir : LoggerConfig.getLogFile();
                // Each build without a supplied strategy starts another thread, named after the
                // target folder.
                HandlerThread ht = new HandlerThread("AndroidFileLogger." + folder);
                ht.start();
                // The handler runs on the new thread's looper, so writes happen on that background
                // thread.
                Handler handler = new LogStrategy.WriteHandler(ht.getLooper(), folder, MAX_BYTES);
                logStrategy = new LogStrategy(handler);
            }
            return new FormatStrategy(this);
        }
    }
}
