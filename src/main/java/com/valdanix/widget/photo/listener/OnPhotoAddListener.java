/*
 * Callback asked to start adding a photo; it takes and returns nothing.
 */
package com.valdanix.widget.photo.listener;

/**
 * 照片处理
 */
public interface OnPhotoAddListener {
    void add();
}
