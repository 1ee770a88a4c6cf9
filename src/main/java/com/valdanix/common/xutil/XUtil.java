/*
 * Builds xUtils RequestParams and callbacks, first passing every url through getServerUrl, which
 * can point it at a host set in a system property. Parameters are added one by one from a map or a
 * bean's Gson fields, or packed into one parameters JSON value. getCallback turns the raw response
 * into onSuccess or onFailed calls, and reqDownloadGet saves a GET response to a file.
 */
package com.valdanix.common.xutil;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.valdanix.common.xutil.callback.DownloadCallback;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.log.VorLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * xUtils 请求参数与回调
 */
public class XUtil {

    /**
     * 服务地址设置（系统属性，如 http://127.0.0.1:8080）：设置后代码中所有请求地址的协议、主机和端口都换成它
     */
    public static final String SERVER_ADDRESS = "czhw.server.address";

    /**
     * 按服务地址设置改写 http(s) 请求地址，未设置时（或本地路径）原样返回
     */
    public static String getServerUrl(String url) {
        String server = System.getProperty(SERVER_ADDRESS);
        if (server == null || server.isEmpty() || url == null || !url.startsWith("http")) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * 参数逐个作为请求参数
     */
    public static RequestParams getParameterNoPackage(String url, Map<String, Object> params) {
        RequestParams requestParams = new RequestParams(getServerUrl(url));
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    requestParams.addParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return requestParams;
    }

    /**
     * 对象的字段逐个作为请求参数
     */
    public static RequestParams getParameterNoPackage(String url, Object bean) {
        RequestParams requestParams = new RequestParams(getServerUrl(url));
        if (bean != null) {
            // The bean must serialize to a JSON object. Gson leaves out null fields by default;
            // primitives go in as plain strings, and nested objects or arrays as their JSON text.
            for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                requestParams.addParameter(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return requestParams;
    }

    public static RequestParams getParameterWithPackage(String url) {
        // With no parameters, the parameters value is sent as an empty JSON object.
        return getParameterWithPackage(url, (Object) null);
    }

    /**
     * 参数打包成 json 放在 parameters 参数中
     */
    public static RequestParams getParameterWithPackage(String url, Object params) {
        RequestParams requestParams = new RequestParams(getServerUrl(url));
        // For example, a map holding page 1 is sent as the single parameter parameters with the
        // value {"page":1}.
        requestParams.addParameter("parameters", params == null ? "{}" : new Gson().toJson(params));
        return requestParams;
    }

    /**
     * @param isCommon 为 true 时按通用结果（result/succ）判断成功与否，否则把返回的 json 直接交给 onSuccess
     */
    public static Callback.CommonCallback<String> getCallback(final RequestCallBack callBack, final boolean isCommon, final String log) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VorLog.i(log + " 返回:" + result);
                if (callBack == null) {
                    return;
                }
                JSONObject jo;
                try {
                    // A body that is not JSON reports code -99 through the three-argument
                    // onFailed, with the parser message last.
                    jo = new JSONObject(result);
                } catch (JSONException e) {
                    callBack.onFailed(-99, "数据解析错误！", e.getMessage());
                    return;
                }
                if (!isCommon) {
                    callBack.onSuccess(jo);
                    return;
                }
                // A missing result reads as -1, and success means result 0 or succ true. So
                // {"result":3,"msg":"x"} fails with 3 and "x", and {"succ":true} succeeds. {}
                // fails with code 1 and an empty message, because -1 is reported as 1.
                int code = jo.optInt("result", -1);
                if (code == 0 || jo.optBoolean("succ")) {
                    callBack.onSuccess(jo);
                } else {
                    callBack.onFailed(code == -1 ? 1 : code, jo.optString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                VorLog.e(log + " 请求失败:" + ex);
                if (callBack == null) {
                    return;
                }
                // An HTTP status error reports its status code; any other error reports -1, which
                // a response body never produces because -1 is mapped to 1.
                if (ex instanceof HttpException) {
                    callBack.onFailed(((HttpException) ex).getCode(), "服务器异常，请稍后重试", ex.getMessage());
                } else {
                    callBack.onFailed(-1, "网络连接失败，请检查网络", String.valueOf(ex));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Forwarded whenever xUtils or syncPostData signals that the request is over,
                // whatever the outcome.
                if (callBack != null) {
                    callBack.onFinished();
                }
            }
        };
    }

    public static void reqDownloadGet(String savePath, String address, DownloadCallback call) {
        reqDownloadGet(savePath, address, false, call);
    }

    /**
     * 下载文件；保存路径以分隔符结尾时视为目录，文件名取地址的最后一段
     *
     * @param autoRename 为 true 时按服务端给出的文件名重命名
     */
    public static void reqDownloadGet(String savePath, String address, boolean autoRename, final DownloadCallback call) {
        if (savePath.endsWith(File.separator)) {
            new File(savePath).mkdirs();
            // For example, a save path ending in /img/ with an address ending in /a/b.apk saves to
            // /img/b.apk; the directory is created first.
            savePath = savePath + Uri.parse(address).getLastPathSegment();
        }
        RequestParams params = new RequestParams(getServerUrl(address));
        params.setSaveFilePath(savePath);
        params.setAutoRename(autoRename);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (call != null) {
                    call.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                VorLog.e("下载失败:" + ex);
                if (call != null) {
                    call.onFailed();
                }
            }

            // A cancelled download calls neither callback method.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
