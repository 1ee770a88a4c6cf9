/*
 * Click callback for one photo, given its position, its model and the whole list it belongs to.
 */
package com.valdanix.widget.photo.listener;

import com.valdanix.widget.photo.entity.PhotoModel;

import java.util.List;

/**
 * 图片点击回调
 */
public interface OnPhotoItemClickListener {
    void onItemClick(int position, PhotoModel bean, List<PhotoModel> beans);
}
