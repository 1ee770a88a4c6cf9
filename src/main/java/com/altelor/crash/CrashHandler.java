/*
 * Records uncaught exceptions to a crash file before the process dies. init installs the instance
 * as the default uncaught handler and remembers the previous one. On a crash, uncaughtException
 * asks handleException to gather the app version and Build fields into the shared infos map. That
 * data is joined with the stack trace and written as a LogBean to a new timestamped file under
 * crashFilePath. If no path is set the crash is passed to the previous handler; otherwise the
 * process is killed.
 */
package com.altelor.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.altelor.send.other.LogBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 非捕获异常处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Simple class name, written as the tag of every saved crash record.
     */
    private static final String TAG = CrashHandler.class.getSimpleName();

    // Default uncaught exception handler
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Supplies the package manager and package name; the package name becomes one directory level
     * of the crash path.
     */
    private Context context;
    // Time format
    private SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    // Exception info map
    private Map<String, String> infos = new HashMap<>();

    /**
     * Parent directory for crash output; while it is null, handleException declines and the crash
     * goes to the previous handler.
     */
    public String crashFilePath;
    private static final int SLEEP_TIME = 500;
    /**
     * Charset used to encode the record bytes written to the crash file.
     */
    private static final String ENCODE_TYPE = "utf-8";

    public CrashHandler(Context context) {
        this.context = context;
    }

    public void init(String crashFilePath) {
        // Captured before being replaced, so crashes this class declines can still be passed on to
        // the earlier handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.crashFilePath = crashFilePath;
    }

    public void unInit() {
        // Clears state only: this object stays the default handler, and with defaultHandler null
        // any later crash goes straight to killing the process.
        defaultHandler = null;
        crashFilePath = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // && short-circuits, so with no previous handler nothing is saved. Otherwise a false from
        // handleException (null throwable or unset path) delegates, and true falls to the kill
        // below. handleException returns true even when the file could not be written.
        if (defaultHandler != null && !handleException(ex)) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 退出程序
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义错误处理，收集错误信息发送错误报告等操作在此完成
     *
     * @param ex
     * @return true:处理了该异常信息 否则返回false
     */
    private boolean handleException(Throwable ex) {
        if (ex == null || crashFilePath == null) {
            return false;
        }

        // Version and device data are gathered first because logCrash reads them from infos.
        collectDeviceInfo(context);
        saveCrashInfo2File(ex);
        return true;
    }

    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();

            if (pm == null) {
                return;
            }

            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null", so the map never holds a
                // null value.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = String.valueOf(pi.versionCode);
                infos.put("VersionName", versionName);
                infos.put("VersionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("AlteLor", "Error occured when collect package information."
                    + e.getMessage());
        }
        // Reads every field declared on Build through reflection, and get(null) reads static
        // values. A field whose value is null makes toString throw; any such failure is logged and
        // skipped without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AlteLor", "Error occured when collect crash information."
                        + e.getMessage());
            }
        }
    }

    /**
     * This method will print and return the error info.
     *
     * @param ex
     * @return
     */
    private String logCrash(Throwable ex) {
        StringBuilder sb = new StringBuilder();

        if (infos != null) {
            // One key=value line per entry in HashMap order, for example VersionCode=12.
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
            }
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        // printStackTrace already includes the Caused by chain; this loop then prints each cause
        // again as its own full trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();

        sb.append(writer.toString());

        Log.e("AlteLor", sb.toString());
        return sb.toString();
    }


    /**
     * Save error info to file.
     *
     * @param ex
     */
    private void saveCrashInfo2File(Throwable ex) {
        LogBean bean = new LogBean();
        // 6 is the value of android.util.Log.ERROR.
        bean.level = 6;
        bean.tag = TAG;
        bean.msg = logCrash(ex);
        bean.timeStr = df.format(new Date());
        // Fixed depth in the current thread's stack, so the stored class, method and line depend
        // on the call chain. Wrapping or moving this method changes which frame is recorded.
        StackTraceElement trace = Thread.currentThread().getStackTrace()[2];
        bean.className = trace.getClassName();
        bean.func = trace.getMethodName();
        bean.line = trace.getLineNumber();
        FileOutputStream fos = null;
        try {
            // Null means a directory or the file could not be created; the record then exists only
            // in the log output from logCrash.
            File crashfile = checkFile(crashFilePath);
            if (crashfile == null) {
                return;
            }
            // Opened without append; the file name is new for each crash, down to the millisecond.
            fos = new FileOutputStream(crashfile);
            fos.write(bean.toString().getBytes(ENCODE_TYPE));
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlteLor", "saveCatchInfo2File() an error occured while writing file... " + "Exception:e = " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds <parent>/<package name>/crashs/crash_<timestamp>.crash, creating each missing level
     * with mkdir. mkdir makes one level only, so the parent of fileParentPath must already exist.
     * Returns null on an empty path or on any failed step.
     */
    private File checkFile(String fileParentPath) {
        if (fileParentPath == null || "".equals(fileParentPath)) {
            return null;
        }
        File temp = new File(fileParentPath);
        if (!temp.exists()) {
            if (!temp.mkdir()) {
                return null;
            }
        }

        // Adds a trailing separator so "logs" and "logs/" both lead to "logs/<package name>".
        if (!fileParentPath.endsWith("/")) {
            fileParentPath += "/";
        }

        String appNamePath = fileParentPath + context.getPackageName();
        File appNameAPT = new File(appNamePath);
        if (!appNameAPT.exists()) {
            if (!appNameAPT.mkdir()) {
                return null;
            }
        }

        String saveAPT = appNamePath + "/crashs/";
        File savePath = new File(saveAPT);
        if (!savePath.exists()) {
            boolean result = savePath.mkdir();
            if (!result) {
                return null;
            }
        }

        String savePathFullPath = saveAPT + getSingleCrashName();
        File saveFile = new File(savePathFullPath);
        if (!saveFile.exists()) {
            try {
                boolean result = saveFile.createNewFile();
                if (!result) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (saveFile.exists()) {
            return saveFile;
        } else {
            return null;
        }
    }

    private String getSingleCrashName() {
        // 17-digit timestamp down to milliseconds, so two crashes in the same millisecond share
        // one name.
        return "crash_" + df.format(new Date()) + ".crash";
    }

}
