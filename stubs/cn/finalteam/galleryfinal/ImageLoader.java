/*
 * Stand-in for GalleryFinal (not served by any registry): the image loader the app hands to it.
 */
package cn.finalteam.galleryfinal;

import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(String path, ImageView imageView);
}
