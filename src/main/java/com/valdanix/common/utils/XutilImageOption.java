package com.valdanix.common.utils;

import android.widget.ImageView;

import com.valdanix.base.R;

import org.xutils.image.ImageOptions;

/**
 * xUtils 图片显示参数
 */
public class XutilImageOption {

    /**
     * 等比缩放完整显示（大图查看）
     */
    public static ImageOptions fitcenterOption = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .setLoadingDrawableId(R.mipmap.ic_icon_none)
            .setFailureDrawableId(R.mipmap.ic_load_faild)
            .setUseMemCache(true)
            .build();
}
