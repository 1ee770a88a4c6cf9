/*
 * Static logging front end that writes to Android logcat only while the public isDebug flag is
 * true. The single-argument d, e and v also pass the message to VortexLog.savelog, while i only
 * goes to logcat under the fixed TAG. The tag-taking overloads write only to logcat under the
 * caller's tag. Each call prefixes the message with "" so a null message prints as "null" instead
 * of failing.
 */
package com.valdanix.log;

import android.util.Log;

public class VorLog {

    public static final String TAG = "appDebug";
    // 是否打印日志
    public static boolean isDebug=true;


    /**
     * Throws on purpose so reflection cannot create an instance; all members are static.
     */
    private VorLog() {
        /* 不能被实例化 */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, "" + msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            VortexLog.savelog(msg);
            Log.d(TAG, "" + msg);
        }

    }

    public static void e(String msg) {
        if (isDebug) {
            VortexLog.savelog(msg);

            Log.e(TAG, "" + msg);
        }


    }

    public static void e(String msg,Throwable tr) {
        if (isDebug) {
            VortexLog.savelog(msg);

            Log.e(TAG, "" + msg,tr);
        }


    }

    public static void v(String msg) {
        if (isDebug) {
            VortexLog.savelog(msg);

            Log.v(TAG, "" + msg);
        }

    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.i(tag, "" + msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, "" + msg);
        }
    }

}
