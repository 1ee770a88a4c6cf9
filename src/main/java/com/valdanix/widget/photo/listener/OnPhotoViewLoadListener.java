/*
 * Lets the host fill or adjust a photo holder's views for one photo model.
 */
package com.valdanix.widget.photo.listener;

import com.valdanix.widget.photo.entity.PhotoModel;
import com.valdanix.widget.photo.entity.PhotoViewHolder;

/**
 * 设置图片的部件
 */
public interface OnPhotoViewLoadListener {

    void viewLoad(PhotoViewHolder holder, PhotoModel bean);
}
