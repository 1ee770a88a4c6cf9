/*
 * Download outcome hooks; both do nothing unless a subclass overrides them.
 */
package com.valdanix.common.xutil.callback;

import java.io.File;

/**
 * 文件下载回调
 */
public abstract class DownloadCallback {

    public void onSuccess(File file) {
    }

    public void onFailed() {
    }
}
