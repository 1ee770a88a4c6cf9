/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): images from
 * resources or assets.
 */
package com.baidu.mapapi.map;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDescriptorFactory {

    static Application context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BitmapDescriptor fromResource(int resId) {
        Drawable drawable = context().getResources().getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromAsset(String name) {
        try (InputStream in = context().getAssets().open(name)) {
            return new BitmapDescriptor(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing asset gives a descriptor with no bitmap rather than an exception, so a
            // marker using it falls back to MapView's red dot.
            return new BitmapDescriptor(null);
        }
    }
}
