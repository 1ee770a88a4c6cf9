/*
 * Stand-in for GalleryFinal (not served by any registry): its toast helper.
 */
package cn.finalteam.galleryfinal.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
