/*
 * Takes an image URL string and returns a string, whose meaning the implementer decides.
 */
package com.valdanix.widget.photo.listener;

/**
 * 图片选中监听
 */
public interface OnPhotoSelectListener {
    String selectPhoto(String strImageUrl);
}
