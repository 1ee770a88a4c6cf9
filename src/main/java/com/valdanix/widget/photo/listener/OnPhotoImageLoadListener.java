/*
 * Lets the host load a photo model's image into the given ImageView itself.
 */
package com.valdanix.widget.photo.listener;

import android.widget.ImageView;

import com.valdanix.widget.photo.entity.PhotoModel;

/**
 * 图片加载方法
 */
public interface OnPhotoImageLoadListener {

    void load(ImageView imageView, PhotoModel bean);
}
