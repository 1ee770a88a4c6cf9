/*
 * Callback for a scan outcome: zxing Result on success, message on failure.
 */
package com.valdanix.widget.scaner;

import com.google.zxing.Result;

/**
 * 监听器
 */
public interface OnRxScanerListener {
    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}
