package com.valdanix.common.xutil.callback;

import org.json.JSONObject;

/**
 * 网络请求回调。
 * 服务端返回 result 为 0 或 succ 为 true 时回调 onSuccess；
 * 返回业务失败时回调 onFailed(code, msg)；
 * 请求异常（网络不通、服务器错误、数据解析错误）时回调 onFailed(code, msg, exception)，默认转给 onFailed(code, msg)。
 * 每次请求最后都回调 onFinished。
 */
public abstract class RequestCallBack {

    public void onStart() {
    }

    public void onSuccess(JSONObject jsonObject) {
    }

    public void onFailed(int code, String msg) {
    }

    public void onFailed(int code, String msg, String exception) {
        onFailed(code, msg);
    }

    public void onFinished() {
    }
}
