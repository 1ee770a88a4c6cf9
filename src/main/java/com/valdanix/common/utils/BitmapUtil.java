/*
 * Decodes an image at a reduced power-of-two sample size and saves it as a JPEG with a random name
 * in the image directory. saveImage uses a 1280-pixel limit and quality 80, and returns the new
 * path or null.
 */
package com.valdanix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩保存
 */
public class BitmapUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * 按宽高缩小读取图片，解码失败返回 null
     */
    public static Bitmap scaleImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles only while the halved image still covers both targets. A 4000 by 3000
        // image with 1280 targets gets sample 2 and decodes at 2000 by 1500. A target of 0 or less
        // keeps the full size.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片压缩后保存到图片目录，返回新文件路径，失败返回 null
     */
    public static String saveImage(Context context, String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = scaleImage(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        File file = new File(FileUtils.getImgDir(), UUIDGenerator.getUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
