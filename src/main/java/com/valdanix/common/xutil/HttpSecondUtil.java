/*
 * Wraps xUtils HTTP calls behind static helpers that share one pattern. Each async method calls
 * onStart on a non-null callback, logs a readable form of the request, and has XUtil build the
 * RequestParams and adapt the callback. It then hands both to x.http() and returns the Cancelable.
 * The plain and "Other" variants differ only in the boolean passed to XUtil.getCallback. The JSON
 * variants serialize the payload with Gson into the request body. syncPostBigData instead blocks,
 * parses the response itself, and drives the listener through start, success or failure, and
 * finish.
 */
package com.valdanix.common.xutil;

import com.google.gson.Gson;
import com.valdanix.common.xutil.callback.DownloadCallback;
import com.valdanix.common.xutil.callback.RequestBigDataCallBack;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.log.VorLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 功能：Http请求
 */

public class HttpSecondUtil {


    /**
     * Builds a string used only for logging and as the label passed to XUtil.getCallback; the real
     * request comes from XUtil. For "a/b" with {x=1, y=2} it gives "a/b?x=1&y=2&" in HashMap
     * order, with a trailing "&" and values not encoded. Null params return url unchanged, and an
     * empty map gives "a/b?".
     */
    private static String buildStringUrl(String url, Map<String, Object> params) {
        if (params != null) {
            StringBuilder builder = new StringBuilder(url + "?");
            for (String key : params.keySet()) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
            url = builder.toString();
        }
        return url;
    }


    /**
     * Reads only the fields declared on the object's runtime class, not inherited ones, and
     * includes static fields. Null values are left out. A field that cannot be read is logged and
     * skipped, because its value stays null. A null object yields an empty map.
     */
    private static Map<String, Object> objToMap(Object pOBJ) {
        Map<String, Object> params;
        if (pOBJ == null) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>();
            for (Field f : pOBJ.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                String key = f.getName();
                Object value = null;
                try {
                    value = f.get(pOBJ);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    /**
     * A non-null object whose fields are all null becomes an empty map, so the result is url +
     * "?".
     */
    private static String buildStringUrl(String url, Object object) {
        if (object != null) {
            return buildStringUrl(url, objToMap(object));
        }
        return url;
    }

    public static Callback.Cancelable get(String url, Map<String, Object> params, RequestCallBack callBack) {
        // onStart fires before the request is built, so it is called even if building the params
        // throws.
        if (callBack != null) {
            callBack.onStart();
        }
        String bulder = buildStringUrl(url, params);
        VorLog.i(bulder);
        // Passing true here is the only difference from getOther; the meaning of that flag lives
        // in XUtil.getCallback.
        return x.http().get(
                XUtil.getParameterNoPackage(url, params),
                XUtil.getCallback(callBack, true, bulder));
    }

    public static Callback.Cancelable getOther(String url, Map<String, Object> params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        String bulder = buildStringUrl(url, params);
        VorLog.i(bulder);
        // Same request as get, but it hands false to XUtil.getCallback.
        return x.http().get(
                XUtil.getParameterNoPackage(url, params),
                XUtil.getCallback(callBack, false, bulder));
    }

    public static Callback.Cancelable post(String url, Map<String, Object> params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        String bulder = buildStringUrl(url, params);
        VorLog.i(bulder);
        // The label string goes to the callback adapter while the actual params come from
        // getParameterNoPackage.
        return x.http().post(
                XUtil.getParameterNoPackage(url, params),
                XUtil.getCallback(callBack, true, bulder));
    }

    public static Callback.Cancelable postOther(String url, Map<String, Object> params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        String bulder = buildStringUrl(url, params);
        VorLog.i(bulder);
        // Same request as post, but it hands false to XUtil.getCallback.
        return x.http().post(
                XUtil.getParameterNoPackage(url, params),
                XUtil.getCallback(callBack, false, bulder));
    }

    //以 JsonContent 方式发送请求体
    public static Callback.Cancelable postJsonContent(String url, Map<String, Object> params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        VorLog.i("url:" + url);
        VorLog.i("body:" + new Gson().toJson(params));
        RequestParams mRequestParams = new RequestParams(XUtil.getServerUrl(url));
        // The map is sent as a JSON body rather than as form or query fields; a null map is
        // serialized by Gson as the text "null".
        mRequestParams.setAsJsonContent(true);
        mRequestParams.setBodyContent(new Gson().toJson(params));
        return x.http().post(mRequestParams, XUtil.getCallback(callBack, true, "url:" + url + "body:" + new Gson().toJson(params)));
    }

    //以 JsonContent 方式发送请求体
    public static Callback.Cancelable postJsonBeanContent(String url, Object params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        VorLog.i("url:" + url);
        VorLog.i("body:" + new Gson().toJson(params));
        RequestParams mRequestParams = new RequestParams(XUtil.getServerUrl(url));
        mRequestParams.setAsJsonContent(true);
        // Any object Gson can serialize is accepted, so nested beans become nested JSON objects.
        mRequestParams.setBodyContent(new Gson().toJson(params));
        return x.http().post(mRequestParams, XUtil.getCallback(callBack, true, "url:" + url + "body:" + new Gson().toJson(params)));
    }

    //以 JsonContent 方式发送请求体
    public static Callback.Cancelable getJsonBeanContent(String url, Object params, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        VorLog.i("url:" + url);
        VorLog.i("body:" + new Gson().toJson(params));
        RequestParams mRequestParams = new RequestParams(XUtil.getServerUrl(url));
        mRequestParams.setAsJsonContent(true);
        // The JSON body is attached to a GET request.
        mRequestParams.setBodyContent(new Gson().toJson(params));
        return x.http().get(mRequestParams, XUtil.getCallback(callBack, true, "url:" + url + "body:" + new Gson().toJson(params)));
    }


    public static Callback.Cancelable postBean(String url, Object bean, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        String bulder = buildStringUrl(url, bean);
        VorLog.i(bulder);
        // The bean's non-null declared fields become request parameters through XUtil, and the log
        // label is built from the same reflection map.
        return x.http().post(
                XUtil.getParameterNoPackage(url, bean),
                XUtil.getCallback(callBack, true, bulder));
    }

    public static Callback.Cancelable post(String url, RequestCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        VorLog.i(url);
        // With no params, the request is built by getParameterWithPackage instead of
        // getParameterNoPackage.
        return x.http().post(
                XUtil.getParameterWithPackage(url),
                XUtil.getCallback(callBack, true, url));
    }



    public static void reqDownloadGet(String address, String pSavePath, DownloadCallback call) {
        VorLog.i("正在下载文件 Address : " + address);
        // XUtil.reqDownloadGet takes the save path first and the address second, the reverse of
        // this method's order.
        XUtil.reqDownloadGet(pSavePath, address, call);
    }







    public static void syncPostBigData(final String url, Map<String, Object> params, final RequestBigDataCallBack listener) {
        // Defaults to isCommon = true, so the response is parsed as the common result JSON.
        syncPostBigData(url, params, listener, true);
    }



    /**
     * postSync blocks the calling thread until the response arrives, and every listener callback
     * runs on that thread.
     */
    public static void syncPostBigData(final String url, Map<String, Object> params, final RequestBigDataCallBack listener, boolean isCommon) {

        if (listener != null) {
            listener.onStart();
        }

        try {
            VorLog.i(buildStringUrl(url, params));
            String callback = x.http().postSync(XUtil.getParameterNoPackage(url, params), String.class);
            VorLog.i("上传大数据回调:" + callback);
            if (listener != null) {
                if (isCommon) {
                    try {
                        /*
                         * 一般请求结果：
                         * 1、后台出异常了，返回：{"msg":"系统异常！","result":-1}
                         * 2、后台方法调用成功，返回：{"data":{...},"result":0,"succ":true}
                         *	有succ为true
                         * 或者
                         * 3、后台方法调用失败，返回：{"msg":"用户名：xxx不存在","result":2,"succ":false}
                         *	有succ为false
                         */
                        JSONObject jo = new JSONObject(callback);
                        // A missing or non-numeric "result" reads as -1. Success means result 0 or
                        // succ true: {"result":2,"succ":false,"msg":"m"} calls
                        // onFailed(2,"m","m"), and {"msg":"m","result":-1} becomes
                        // onFailed(1,"m","m").
                        int result = jo.optInt("result", -1);
                        if (result == 0 || jo.optBoolean("succ")) {
                            //逻辑上请求成功了
                            listener.onSuccess(jo);
                        } else {
                            //逻辑上请求不成功
                            if (result == -1) result = 1;
                            listener.onFailed(result, jo.optString("msg"), jo.optString("msg"));
                        }
                    } catch (JSONException e) {
                        // A response body that is not a JSON object, including an empty one, lands
                        // here.
                        listener.onFailed(-99, "数据解析错误！", "");
                    }
                } else {
                    // With isCommon false, the raw response string is passed through unparsed.
                    listener.onSuccess(callback);
                }
            }

        } catch (Throwable t) {
            // Catches anything thrown in the try, including exceptions from the listener's own
            // onSuccess or onFailed, so onFailed(-97) can follow an earlier callback.
            t.printStackTrace();
            if (listener != null) {
                listener.onFailed(-97, t.getMessage(), "");
            }
        }


        if (listener != null) {
            // Reached after both success and failure paths, but not if a callback inside the catch
            // block throws.
            listener.onFinished();
        }
    }

    /**
     * Each map entry becomes one KeyValue part with utf-8 encoding; null or empty params give a
     * body with no parts.
     */
    private static MultipartBody getMultiPartBody(Map<String, Object> params) {
        List<KeyValue> list = new ArrayList<>();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                KeyValue v1 = new KeyValue(key, params.get(key));
                list.add(v1);
            }
        }

        MultipartBody body = new MultipartBody(list, "utf-8");
        return body;
    }
}
