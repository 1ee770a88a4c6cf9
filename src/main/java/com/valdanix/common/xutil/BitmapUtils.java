/*
 * Holds shared xUtils image option presets and forwards display calls to ImageOptionsUtil. The
 * built presets differ only in scale type, memory caching and crop, and all of them use the same
 * loading and failure placeholders. A caller picks one and passes it to the three-argument
 * display. The two-argument display ignores these presets and uses the default options built
 * inside ImageOptionsUtil. The two Builder fields are single shared instances, so any setter a
 * caller applies to one of them carries into every later build() from that builder.
 */
package com.valdanix.common.xutil;

import android.widget.ImageView;

import com.valdanix.base.R;

import org.xutils.image.ImageOptions;

public class BitmapUtils {


    public static ImageOptions mDefaultImageOptions = null;
    /**
     * Unbuilt builder with no scale type set; callers call build() themselves, and mutating it
     * changes the result for every other user of this static field.
     */
    public static ImageOptions.Builder optionsBuilder =
            new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.ic_icon_none)
                    .setFailureDrawableId(R.mipmap.ic_load_faild)
                    .setUseMemCache(true)
                    .setIgnoreGif(false);
    /**
     * The only preset that pairs FIT_XY with crop enabled; memory cache is on, so repeated loads
     * of the same url can be served from memory.
     */
    public static ImageOptions optionsFitXy =
            new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.ic_icon_none)
                    .setFailureDrawableId(R.mipmap.ic_load_faild)
                    .setUseMemCache(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setCrop(true)
                    .setIgnoreGif(false).build();

    /**
     * CENTER_CROP with memory cache off; optionsCenterCropCache below is identical except that
     * setUseMemCache is true.
     */
    public static ImageOptions optionsCenterCrop =
            new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_icon_none)
                    .setFailureDrawableId(R.mipmap.ic_load_faild)
                    .setUseMemCache(false)
                    .setCrop(false)
                    .setIgnoreGif(false).build();
    /**
     * Use this instead of optionsCenterCrop when the same image is shown repeatedly and a
     * memory-cached copy is acceptable.
     */
    public static ImageOptions optionsCenterCropCache =
            new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_icon_none)
                    .setFailureDrawableId(R.mipmap.ic_load_faild)
                    .setUseMemCache(true)
                    .setCrop(false)
                    .setIgnoreGif(false).build();
    /**
     * CENTER shows the image at its own size without scaling, and no memory cache is used.
     */
    public static ImageOptions optionsCenter =
            new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER)
                    .setLoadingDrawableId(R.mipmap.ic_icon_none)
                    .setFailureDrawableId(R.mipmap.ic_load_faild)
                    .setUseMemCache(false)
                    .setCrop(false)
                    .setIgnoreGif(false).build();

    /**
     * CENTER_INSIDE scales down only, keeping the whole image visible inside the view.
     */
    public static ImageOptions optionsCenterInside =
            new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    .setLoadingDrawableId(R.mipmap.ic_icon_none)
                    .setFailureDrawableId(R.mipmap.ic_load_faild)
                    .setUseMemCache(false)
                    .setCrop(false)
                    .setIgnoreGif(false).build();

    /**
     * Same settings as optionsCenterCrop except that crop is enabled.
     */
    public static ImageOptions optionsCircularImage =
            new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_icon_none)
                    .setFailureDrawableId(R.mipmap.ic_load_faild)
                    .setUseMemCache(false)
                    .setCrop(true)
                    .setIgnoreGif(false)
                    .build();

    /**
     * Shared unbuilt builder preset to CENTER_CROP with memory cache on; like optionsBuilder,
     * setters applied to it affect every later build().
     */
    public static ImageOptions.Builder optionsDefaultBuilder = new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.ic_icon_none)
            .setFailureDrawableId(R.mipmap.ic_load_faild)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setUseMemCache(true)
            .setIgnoreGif(false);


    /**
     * Uses ImageOptionsUtil's default options: CENTER_CROP, no memory cache, drawable
     * placeholders.
     */
    public static void display(ImageView imageView, String url) {
        ImageOptionsUtil.display(imageView, url);
    }

    /**
     * The url is resolved through XUtil.getServerUrl inside ImageOptionsUtil before binding.
     */
    public static void display(ImageView imageView, String url, ImageOptions imageOptions) {
        ImageOptionsUtil.display(imageView, url, imageOptions);
    }
}
