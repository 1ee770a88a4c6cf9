/*
 * Asks the host to download the given photo model; returns nothing.
 */
package com.valdanix.widget.photo.listener;

import com.valdanix.widget.photo.entity.PhotoModel;

public interface OnPhotoDownloadListener {
    void download(PhotoModel bean);
}
