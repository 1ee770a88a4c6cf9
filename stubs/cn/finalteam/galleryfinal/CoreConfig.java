/*
 * Stand-in for GalleryFinal (not served by any registry): the app-wide setup given to init.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

public class CoreConfig {

    final Context context;
    FunctionConfig functionConfig;
    boolean waterMarker;
    File takePhotoFolder;

    private CoreConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Builder {

        private final CoreConfig config;

        /**
         * This stub ignores the image loader and theme, whereas GalleryFinal keeps both for its
         * own picker screens.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            config = new CoreConfig(context);
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            config.functionConfig = functionConfig;
            return this;
        }

        public Builder setWaterMarker(boolean waterMarker) {
            config.waterMarker = waterMarker;
            return this;
        }

        public Builder setTakePhotoFolder(File folder) {
            config.takePhotoFolder = folder;
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
