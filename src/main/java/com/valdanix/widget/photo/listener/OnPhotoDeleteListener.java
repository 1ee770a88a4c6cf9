/*
 * Callbacks around deleting one photo, each given its list position and model: two
 * boolean-returning checks, before the deletion and at confirmation, then a notice afterward.
 */
package com.valdanix.widget.photo.listener;

import com.valdanix.widget.photo.entity.PhotoModel;

/**
 * 照片删除
 */
public interface OnPhotoDeleteListener {
    /**
     * 删除之前的回调
     */
    boolean deleteBeforeAction(int position, PhotoModel photoModel);

    boolean deleteConfirmAction(int position, PhotoModel photoModel);

    /**
     * 删除之后回调
     */
    void deleteAfterAction(int position, PhotoModel photoModel);
}
