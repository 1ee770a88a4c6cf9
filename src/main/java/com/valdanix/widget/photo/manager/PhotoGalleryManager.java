/*
 * Opens a popup with a black background that pages through a photo list, built on a new
 * PhotoGalleryView. The two shorter overloads chain down to the six-argument one. That one fills
 * the view, applies delete or download mode, jumps to the photo whose id matches the given one,
 * and sizes the popup to the screen width and the visible window height. It then shows the popup
 * and wires the view's events. Back dismisses the popup, while delete and download go on to the
 * caller's listener when one is given.
 */
package com.valdanix.widget.photo.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.PopupWindow;

import com.valdanix.common.entity.AppConfig;
import com.valdanix.common.utils.ScreenUtils;
import com.valdanix.widget.photo.PhotoGalleryView;
import com.valdanix.widget.photo.entity.PhotoModel;
import com.valdanix.widget.photo.listener.OnGalleryOperationListener;

import java.util.List;

/**
 * 大图展示
 */
public class PhotoGalleryManager {

    /**
     * 大图展示    不可点击删除按钮
     *
     * @param context     上下文
     * @param photoModels 照片
     * @param listener    回调
     * @return 返回大图展示PopupWindow   可以消失该窗口 和实现其他操作
     */
    public static PopupWindow showGallery(Context context, List<PhotoModel> photoModels, OnGalleryOperationListener listener) {
        // Uses view-only settings: delete mode off and no photo to jump to.
        return showGallery(context, false, photoModels, null,  null);
    }

    /**
     * @param isAddModel  只有查看功能，可以下载，也可以删除
     * @param photoModel  显示特定页面 所需 ： 点击特定区域
     * @param listener    回调
     */
    public static PopupWindow showGallery(Context context, boolean isAddModel, List<PhotoModel> photoModels, PhotoModel photoModel, OnGalleryOperationListener listener) {
        // Download mode stays off in this overload.
        return showGallery(context, isAddModel, false, photoModels, photoModel, listener);
    }

    /**
     * @param isLoad      下载功能
     */
    public static PopupWindow showGallery(Context context, boolean isAddModel, boolean isLoad, List<PhotoModel> photoModels, PhotoModel photoModel, OnGalleryOperationListener listener) {
        final PhotoGalleryView mPhotoGalleryView = new PhotoGalleryView(context);
        mPhotoGalleryView.setData(photoModels);
        // Mode flags are only applied when true, delete mode before download mode.
        if (isAddModel) {
            mPhotoGalleryView.setImageModel(true);
        }
        if (isLoad) {
            mPhotoGalleryView.setImageLoad(true);
        }
        // Starts from the full screen size; when the context is an Activity, the height is
        // replaced below.
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        if (photoModel != null) {
            // Linear search by id, where the first match sets the page and stops the loop; if
            // nothing matches, no position is set. Every list entry needs a non-null id here,
            // because equals is called on it, and photoModels must be non-null whenever photoModel
            // is.
            for (int i = 0; i < photoModels.size(); i++) {
                if (photoModels.get(i).getId().equals(photoModel.getId())) {
                    mPhotoGalleryView.setPosition(i);
                    break;
                }
            }
        }
        // Uses the part of the Activity window left visible. For example, if the frame has top 72
        // and bottom 2340, full-screen mode gives a height of 2340 and otherwise 2268 (the frame
        // height without the strip above its top).
        if (context instanceof Activity) {
            Rect outRect1 = new Rect();
            Window window = ((Activity) context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(outRect1);
            if (AppConfig.isFullScreen) {
                height = outRect1.bottom;
            } else {
                height = outRect1.height();
            }
        }
        // Focusable with a background drawable set, so the back key can dismiss it; outside
        // touches are turned off.
        final PopupWindow mPicPopWindow = new PopupWindow(mPhotoGalleryView, width, height);
        mPicPopWindow.setFocusable(true);
        mPicPopWindow.setTouchable(true);
        mPicPopWindow.setOutsideTouchable(false);
        mPicPopWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        mPicPopWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge, so a height shorter
        // than the screen leaves the top showing.
        mPicPopWindow.showAtLocation(mPhotoGalleryView, Gravity.BOTTOM, 0, 0);
        // Attached after showing; only onBack acts on the popup itself, while the other two
        // callbacks forward to the caller's listener, which may be null.
        mPhotoGalleryView.setListener(new OnGalleryOperationListener() {
            @Override
            public void onDelete(PhotoModel info) {
                if (listener != null) {
                    listener.onDelete(info);
                }
            }

            @Override
            public void onLoad(PhotoModel info) {
                if (listener != null) {
                    listener.onLoad(info);
                }
            }

            @Override
            public void onBack() {
                // Only dismisses; the caller's listener is not told about back.
                mPicPopWindow.dismiss();
            }
        });

        // Returned so the caller can dismiss it or act on it later.
        return mPicPopWindow;
    }
}
