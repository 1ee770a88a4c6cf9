/*
 * Static helpers over GalleryFinal that open the crop screen or a single-photo picker, and turn
 * the library's result callback into an OnSelectPhotoListener. Every listener-based path goes
 * through getDefaultCallback, which reports a null or empty result as a failure, so listeners only
 * see non-empty lists on success. selectAndCropPhotoPhth chains two screens: the picked photo
 * feeds a forced square crop built by getCropFunctionConfig, and the crop result reaches the
 * caller's listener under the same request code. GalleryUtil.initConfig is where GalleryFinal.init
 * is called.
 */
package com.valdanix.widget.gallery;

import android.content.Context;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.valdanix.common.utils.DensityUtils;

import java.util.List;

public class GalleryManager {

    /**
     * 打开裁剪照片
     *
     * @param reqeustCode    请求码
     * @param functionConfig 配置
     * @param photoPath      图片路径
     * @param callback       回调
     */
    public static void openCrop(int reqeustCode, FunctionConfig functionConfig, String photoPath, GalleryFinal.OnHandlerResultCallback callback) {
        GalleryFinal.openCrop(reqeustCode, functionConfig, photoPath, callback);
    }

    /**
     * 打开裁剪照片
     *
     * @param reqeustCode 请求码
     * @param photoPath   图片路径
     * @param callback    回调
     */
    public static void openCrop(int reqeustCode, String photoPath, GalleryFinal.OnHandlerResultCallback callback) {
        GalleryFinal.openCrop(reqeustCode, photoPath, callback);
    }

    /**
     * Same as the callback overloads above, but a null listener makes both outcomes vanish
     * silently.
     */
    public static void openCrop(int reqeustCode, FunctionConfig functionConfig, String photoPath, final OnSelectPhotoListener selectListener) {
        GalleryFinal.openCrop(reqeustCode, functionConfig, photoPath, getDefaultCallback(selectListener));
    }

    public static void openCrop(int reqeustCode, String photoPath, final OnSelectPhotoListener selectListener) {
        GalleryFinal.openCrop(reqeustCode, photoPath, getDefaultCallback(selectListener));
    }


    /**
     * 选择照片并且裁剪照片
     *
     * @param context
     * @param reqeustCode
     * @param width
     * @param height
     * @param selectListener
     */
    public static void selectAndCropPhotoPhth(final Context context, final int reqeustCode, final int width, final int height, final OnSelectPhotoListener selectListener) {
        // The picker's callback wraps a private listener, not the caller's one, so the caller
        // never sees the picked photo, only the cropped result or a failure.
        GalleryFinal.openGallerySingle(reqeustCode, getDefaultCallback(new OnSelectPhotoListener() {
            // Extra overload outside the interface; only the list callback below reaches it,
            // passing the first photo.
            public void onSelectSuccess(int requestCode, PhotoInfo photoInfo) {
                FunctionConfig functionConfig = getCropFunctionConfig(context, width, height);
                // The crop reuses the request code, and the caller's listener gets the crop result
                // through a fresh default callback, so an empty crop result also arrives as a
                // failure.
                openCrop(requestCode, functionConfig, photoInfo.getPhotoPath(), getDefaultCallback(selectListener));
            }

            @Override
            public void onSelectSuccess(int requestCode, List<PhotoInfo> resultList) {
                // Always non-empty here, since getDefaultCallback already turned an empty list
                // into a failure; only the first photo is cropped.
                if (resultList != null && resultList.size() > 0) {
                    onSelectSuccess(requestCode, resultList.get(0));
                }
            }

            @Override
            public void onSelectFailed(int requestCode, String errorMsg) {
                // A picker failure ends the chain, so no crop screen opens.
                if (selectListener != null) {
                    selectListener.onSelectFailed(requestCode, errorMsg);
                }
            }
        }));
    }

    /**
     * 获取裁剪照片的配置
     *
     * @param context
     * @param width   裁剪宽度
     * @param height  裁剪高度
     * @return
     */
    public static FunctionConfig getCropFunctionConfig(Context context, int width, int height) {
        // Width and height are given in dp and turned into pixels through DensityUtils.dp2px;
        // camera, rotation and preview are off, and cropping is forced without the edit step.
        return new FunctionConfig.Builder()
                .setEnableRotate(false)
                .setEnableCamera(false)
                .setCropHeight(DensityUtils.dp2px(context, height))
                .setCropWidth(DensityUtils.dp2px(context, width))
                .setCropSquare(true)
                .setForceCrop(true)
                .setForceCropEdit(false)
                .setEnablePreview(false)
                .build();
    }


    public static GalleryFinal.OnHandlerResultCallback getDefaultCallback(final OnSelectPhotoListener listener) {
        return new GalleryFinal.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // With a null listener the callback ignores both success and failure.
                if (listener != null) {
                    // 是否失败
                    if (resultList == null || resultList.size() <= 0) {
                        // A null or empty list is reported as a failure with a fixed message, so
                        // onSelectSuccess never receives an empty list.
                        listener.onSelectFailed(reqeustCode, "选择图片失败");
                    } else {
                        listener.onSelectSuccess(reqeustCode, resultList);
                    }
                }
            }

            @Override
            public void onHandlerFailure(int requestCode, String errorMsg) {
                if (listener != null) {
                    listener.onSelectFailed(requestCode, errorMsg);
                }
            }
        };
    }

}
