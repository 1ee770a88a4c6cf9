/*
 * Adds a raw-string success hook to RequestCallBack; by default it ignores the result.
 */
package com.valdanix.common.xutil.callback;

/**
 * 同步大数据请求回调，不解析通用结果时以原始字符串回调
 */
public abstract class RequestBigDataCallBack extends RequestCallBack {

    public void onSuccess(String result) {
    }
}
