/*
 * IntentService that uploads finished log files one by one on its worker thread, each time it is
 * started. onHandleIntent lists the directory from LoggerConfig.getUploadFile, encodes each
 * eligible file as a single-line Base64 string, wraps it in JSON with a fresh UUID, the file name
 * and the app code, and sends it through postData. postData blocks on a synchronous request and
 * then calls the OnCallback on the same thread, which deletes the file when the server reports
 * success. When postData finds no network, the loop stops and the remaining files stay on disk for
 * the next start.
 */
package com.valdanix.log.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.valdanix.common.utils.UUIDGenerator;
import com.valdanix.common.xutil.XUtil;
import com.valdanix.log.VortexLog;
import com.valdanix.log.config.LoggerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LogUploadService extends IntentService {

    public LogUploadService(String name) {
        super(name);
    }

    /**
     * Convenience entry point; each call queues one more full directory scan on the service's
     * worker thread.
     */
    public static void startUploadService(Context context) {
        Intent intent = new Intent(context, LogUploadService.class);
        context.startService(intent);
    }

    /**
     * Android creates services through a no-argument constructor, so this is the one used when the
     * service is started.
     */
    public LogUploadService() {
        super("LogUploadService.class");
    }

    /**
     * Reads the whole file into memory; lengths above Integer.MAX_VALUE overflow the cast. Any
     * failure yields null, and the file is then skipped.
     */
    private String encodeBase64File(File file) {
        String base64Str = null;
        FileInputStream inputFile = null;
        try {
            inputFile = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            // Base64.DEFAULT breaks its output into lines, and removing every "\n" turns it into
            // one continuous string for the JSON field.
            base64Str = Base64.encodeToString(buffer, Base64.DEFAULT).replace("\n", "");
        } catch (Exception e) {
        } finally {
            // Closes again in case an exception skipped the close inside try; closing an already
            // closed FileInputStream does nothing.
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (Exception e) {
                }
            }
        }
        return base64Str;
    }

    /**
     * 该方法是运行在子线程中的 不用考虑是否为耗时操作
     * 扫描指定文件夹下所有文件，并上传服务器（网络不可用时终止，下次启动接着进行上传）
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Null when LoggerConfig.init has not run, in which case the method does nothing.
        String pathName = LoggerConfig.getUploadFile();
        Log.e("vortexLog", "logFilePath:" + pathName);
        if (pathName != null) {
            File logPathFile = new File(pathName);
            if (logPathFile.isDirectory()) {
                File[] logFiles = logPathFile.listFiles();
                if (logFiles != null && logFiles.length > 0) {
                    for (File logFile : logFiles) {
                        // Only regular files are sent, and any file whose name contains "_current"
                        // is left in place and not uploaded.
                        if (logFile.isFile() && !logFile.getName().contains("_current")) {
                            String logFileName = logFile.getName();
                            Log.e("vortexLog", "fileName:" + logFileName);
                            try {
                                JSONObject jObject = new JSONObject();
                                // A new id is generated on every attempt, so a file retried on a
                                // later start is sent under a different fileId.
                                String fileId = UUIDGenerator.getUUID();
                                jObject.put("fileId", fileId);
                                jObject.put("fileName", logFile.getName());
                                jObject.put("relativeDir", LoggerConfig.getAppCode());
                                String base64Str = encodeBase64File(logFile);
                                if (base64Str == null) {
                                    VortexLog.savelog(logFileName + " 上传文件失败");
                                    continue;
                                }
                                jObject.put("base64Str", base64Str);
                                Map<String, String> params1 = new HashMap<>();
                                params1.put("parameters", jObject.toString());
                                // The callback runs before postData returns, because the request
                                // inside is synchronous; a false result means only that no network
                                // was found.
                                boolean networkLink = postData("http://203.0.113.20:18084/vortex/rest/cloud/np/file/uploadFileWithBase64", params1, new OnCallback() {
                                    @Override
                                    public void doSuccess(String result) {
                                        try {
                                            // 上传成功后删除文件
                                            logFile.delete();
                                            VortexLog.savelog("\u6587\u4ef6\u4e0a\u4f20\u6210\u529f");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            VortexLog.savelog("\u6587\u4ef6\u5220\u9664\u51fa\u73b0\u5f02\u5e38");
                                        }


                                    }

                                    @Override
                                    public void doError(String errorMsg) {
                                        VortexLog.savelog("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
                                    }
                                });
                                // Stops at the first offline check; later files are not tried
                                // until the service is started again.
                                if (!networkLink) {
                                    break;
                                }
                            } catch (Exception e) {
                                // A JSON or other failure for one file is logged and the loop
                                // continues with the next file.
                                VortexLog.savelog(logFileName + " 上传文件失败 " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断网络是否已经连接了网络
     *
     * @param ctx
     * @return
     */
    private boolean isConnected(Context ctx) {
        // Counts as connected only when an active network exists, reports connected, and its state
        // is CONNECTED.
        ConnectivityManager connectivity = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) return true;
            }
        }
        return false;
    }

    /**
     * 向请求的地址post参数数据
     *
     * @param url    网络地址
     * @param params 要传输的参数
     * @return 网络未连接时返回false
     */
    public boolean postData(String url, Map<String, String> params, OnCallback onCallback) {
        // Returns false only here; every other path returns true, even if the request throws or
        // the server rejects the file.
        if (!isConnected(this)) {
            return false;
        }
        RequestParams rp = new RequestParams(XUtil.getServerUrl(url));
        if (params != null) {
            for (String key : params.keySet()) {
                rp.addBodyParameter(key, params.get(key));
            }
        }
        try {
            // Blocks until the response arrives, which this service's worker thread allows.
            String result = x.http().postSync(rp, String.class);
            Log.e("vortexLog", "result:" + result);
            JSONObject json = new JSONObject(result);
            // Either response shape counts as success: "succ" true, or "result" equal to 0. A
            // missing "result" key does not count as success.
            boolean succ = json.optBoolean("succ") || (json.has("result") && json.optInt("result") == 0);
            // For example {"result":0} calls doSuccess, while {"succ":false,"result":1} or {}
            // calls doError.
            if (succ) {
                onCallback.doSuccess(result);
            } else {
                onCallback.doError("");
            }
        } catch (Throwable throwable) {
            Log.e("vortexLog", "throwable:" + throwable.toString());
            throwable.printStackTrace();
        }
        return true;
    }

    /**
     * Called synchronously by postData with the raw response on success, or with an empty message
     * on a rejected response.
     */
    public interface OnCallback {
        void doSuccess(String result);

        void doError(String errorMsg);
    }
}
