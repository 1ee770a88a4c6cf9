/*
 * Carries the fields of one log record and formats them as a single text line, turning the numeric
 * level into a one-letter code.
 */
package com.altelor.send.other;

import android.os.Process;
import android.util.Log;

/**
 * Describe:日志数据实体类
 */

public class LogBean {
    public String timeStr = "";
    public int level = 0;
    public int line;
    public String className = "";
    public String func = "";
    public String tag = "";
    public String msg = "";

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(timeStr);
        sb.append(' ').append(Process.myPid() + "-" + Process.myTid()).append('/').append(className).append(' ')
                .append(getLevel(level)).append('/').append("L(" + line + ")").append('/').append(func).append('/').append(tag).append(':').append(msg).append("\n");
        return sb.toString();
    }

    /**
     * Maps Android Log priorities to V, D, I, W and E; any other value, including the default 0,
     * gives D.
     */
    private String getLevel(int level) {
        String ret;
        switch (level) {
            case Log.VERBOSE:
                ret = "V";
                break;
            case Log.DEBUG:
                ret = "D";
                break;
            case Log.INFO:
                ret = "I";
                break;
            case Log.WARN:
                ret = "W";
                break;
            case Log.ERROR:
                ret = "E";
                break;
            default:
                ret = "D";
        }
        return ret;
    }
}
