/*
 * Serializable wrapper so the photo list travels as one value; serializing succeeds only if the
 * list and each PhotoModel are serializable.
 */
package com.valdanix.widget.photo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 照片控件保存/恢复时携带的照片列表
 */
public class PhotoDataCollection implements Serializable {

    private final List<PhotoModel> photoModelList;

    public PhotoDataCollection(List<PhotoModel> photoModelList) {
        this.photoModelList = photoModelList;
    }

    public List<PhotoModel> getPhotoModelList() {
        return photoModelList;
    }
}
