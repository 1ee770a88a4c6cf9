/*
 * Setup calls that a gallery page accepts: the photo list, the event listener, delete or download
 * mode, and the page to show. PhotoGalleryViewHolder implements it.
 */
package com.valdanix.widget.photo.listener;

import com.valdanix.widget.photo.entity.PhotoModel;

import java.util.List;

public interface OnPageOperationCallback {
    void setData(List<PhotoModel> list);

    void setListener(OnGalleryOperationListener listener);

    void setImageModel(boolean isAddModel);

    void setImageLoad(boolean isLoad);

    void setPosition(int pos);
}
