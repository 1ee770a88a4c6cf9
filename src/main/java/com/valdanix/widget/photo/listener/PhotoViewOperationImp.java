/*
 * Operations a photo gallery view exposes to its host: choosing a display mode, saving photos from
 * the camera or album into its data set, reading back the photo list, and registering one listener
 * per event kind. Each setter takes a single listener for one event: delete, count change, image
 * loading, item click, download, add and select. The host reacts to these events while the view
 * keeps the photo data.
 */
package com.valdanix.widget.photo.listener;

import com.valdanix.widget.photo.entity.PhotoModel;

import java.util.List;

/**
 * 图片集操作方法 {@link com.valdanix.widget.photo.PhotoGalleryView}
 */
public interface PhotoViewOperationImp {
    /**
     * 设置是否展示中心View
     */
    void setShowModel(int showModel);

    /**
     * 将从相机或相册拍的照片添加入数据集
     *
     * @param isCover  true : 增量      false : 清空        是否覆盖原本的数据
     * @param isRemote 是否远程操作     是否上传到远程服务器
     */
    void saveLocalPhotoToDb(boolean isCover, boolean isRemote);

    /**
    * 获取照片列表
    */
    List<PhotoModel> getPhotoModelList(boolean isNeedAll);

    void setOnPhotoDeleteListener(OnPhotoDeleteListener listener);

    void setOnPhotoCountChangedListener(OnPhotoCountChangedListener listener);

    void setOnPhotoImageLoadListener(OnPhotoImageLoadListener listener);

    void setOnPhotoItemClickListener(OnPhotoItemClickListener listener);
    void setOnPhotoDownloadListener(OnPhotoDownloadListener listener);
    void setOnPhotoAddListener(OnPhotoAddListener listener);

    /**
     * 图片选中监听
     *
     * @param listener 监听器
     */
    void OnPhotoSelectListener(OnPhotoSelectListener listener);

}
