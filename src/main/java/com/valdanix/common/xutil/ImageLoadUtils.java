/*
 * Loads images into ImageViews through xUtils. Two overloads forward to ImageOptionsUtil. The
 * third builds fresh options on each call, with one drawable serving as both the loading and the
 * failure placeholder and circular clipping as an option.
 */
package com.valdanix.common.xutil;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageLoadUtils {
    public static void display(ImageView imageView, String url) {
        ImageOptionsUtil.display(imageView,url);
    }

    public static void display(ImageView imageView, String url, ImageOptions imageOptions) {
        ImageOptionsUtil.display(imageView,url,imageOptions);
    }

    public static void display( ImageView view,String iconUrl, int defaultIcon,boolean isCircluar) {

        // New options per call, so nothing is shared; crop is always on, and isCircluar only
        // toggles circular clipping.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(isCircluar)
                .setCrop(true)
                .setLoadingDrawableId(defaultIcon)
                .setFailureDrawableId(defaultIcon)
                .build();
        // The url goes through XUtil.getServerUrl, the same resolution ImageOptionsUtil applies.
        x.image().bind(view, XUtil.getServerUrl(iconUrl), options);

    }
}
