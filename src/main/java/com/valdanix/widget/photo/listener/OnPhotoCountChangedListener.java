/*
 * Callback that receives the photo count as a plain int whenever it is reported.
 */
package com.valdanix.widget.photo.listener;

/**
 * 数量变化回调
 */
public interface OnPhotoCountChangedListener {
    void changed(int count);
}
