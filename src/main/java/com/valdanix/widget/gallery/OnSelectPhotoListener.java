/*
 * Callback pair for photo pick results, keyed by the caller's request code.
 */
package com.valdanix.widget.gallery;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public interface OnSelectPhotoListener {
    void onSelectSuccess(int requestCode, List<PhotoInfo> resultList);

    void onSelectFailed(int requestCode, String errorMsg);

}
