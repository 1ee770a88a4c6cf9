/*
 * Adapts the gallery library's ImageLoader to BitmapUtils.display, loading each path into the
 * given ImageView with the shared optionsCenterCropCache options.
 */
package com.valdanix.widget.gallery;

import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.valdanix.common.xutil.BitmapUtils;

/**
 * 图片选择使用 xUtils 显示图片
 */
public class XUtilsImageLoader implements ImageLoader {

    @Override
    public void displayImage(String path, ImageView imageView) {
        BitmapUtils.display(imageView, path, BitmapUtils.optionsCenterCropCache);
    }
}
