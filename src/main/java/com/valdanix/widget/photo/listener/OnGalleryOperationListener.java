/*
 * Callbacks for gallery events: a photo's deletion or download, and leaving the gallery.
 */
package com.valdanix.widget.photo.listener;

import com.valdanix.widget.photo.entity.PhotoModel;

public interface OnGalleryOperationListener {
    void onDelete(PhotoModel info);

    void onLoad(PhotoModel info);

    void onBack();
};
