/*
 * Sends requests through xUtils with all parameters packed into one JSON parameters value. Each
 * call first runs the callback's onStart on the calling thread and logs the url and parameters. It
 * then builds the request with XUtil.getParameterWithPackage and wraps the callback with
 * XUtil.getCallback in common-result mode. syncPostData does the same, but blocks and drives the
 * wrapper itself.
 */
package com.valdanix.common.xutil;

import com.valdanix.common.xutil.callback.DownloadCallback;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.log.VorLog;

import org.xutils.common.Callback;
import org.xutils.x;

import java.util.Map;

/**
 * 功能：Http请求，参数打包成 json 放在 parameters 参数中（云平台接口）
 */
public class HttpUtil {

    public static Callback.Cancelable get(String url, Map<String, Object> params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        VorLog.i(url + " parameters:" + params);
        return x.http().get(XUtil.getParameterWithPackage(url, params), XUtil.getCallback(callBack, true, url));
    }

    public static Callback.Cancelable post(String url, Map<String, Object> params, RequestCallBack callBack) {
        return postBean(url, params, callBack);
    }

    public static Callback.Cancelable postBean(String url, Object bean, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        VorLog.i(url + " parameters:" + bean);
        return x.http().post(XUtil.getParameterWithPackage(url, bean), XUtil.getCallback(callBack, true, url));
    }

    /**
     * 同步请求，在调用线程中等待结果并回调
     */
    public static void syncPostData(String url, Map<String, Object> params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        Callback.CommonCallback<String> callback = XUtil.getCallback(callBack, true, url);
        try {
            // Any Throwable from the blocking call, including a network failure, goes to onError,
            // and onFinished runs after either outcome.
            callback.onSuccess(x.http().postSync(XUtil.getParameterWithPackage(url, params), String.class));
        } catch (Throwable t) {
            callback.onError(t, false);
        }
        callback.onFinished();
    }

    public static void reqDownloadGet(String address, String pSavePath, boolean autoRename, DownloadCallback call) {
        VorLog.i("正在下载文件 Address : " + address);
        // The address and save path are passed in the reverse order of this method's own
        // parameters.
        XUtil.reqDownloadGet(pSavePath, address, autoRename, call);
    }
}
