/*
 * Package-private helper that resolves a url with XUtil.getServerUrl and binds it into an
 * ImageView through x.image(), using either caller-given options or a default set.
 */
package com.valdanix.common.xutil;

import android.widget.ImageView;

import com.valdanix.base.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

class ImageOptionsUtil {

    public static void display(ImageView imageView, String url) {
        // Builds fresh default options on every call, using R.drawable placeholders, whereas
        // BitmapUtils presets use the R.mipmap ones.
        display(imageView, url, new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_icon_none)
                .setFailureDrawableId(R.drawable.ic_load_faild)
                .setUseMemCache(false)
                .setCrop(false)
                .setIgnoreGif(false).build());
    }

    static void display(ImageView imageView, String url, ImageOptions imageOptions) {
        x.image().bind(imageView, XUtil.getServerUrl(url), imageOptions);
    }
}
