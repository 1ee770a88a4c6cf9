/*
 * Stand-in for GalleryFinal (not served by any registry): what one pick or photo may do. The
 * stand-in uses the selection count, crop size and watermark; the other switches belong to the
 * picker screen it doesn't show.
 */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.MapPoint;

public class FunctionConfig {

    boolean mutiSelect;
    int maxSize = 9;
    int cropWidth;
    int cropHeight;
    boolean addWatermark;
    boolean enableCamera;
    boolean enableSelectPhoto;
    MapPoint mapPoint;

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setAddWatermark(boolean addWatermark) {
        this.addWatermark = addWatermark;
    }

    public void setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
    }

    public void setEnableSelectPhoto(boolean enableSelectPhoto) {
        this.enableSelectPhoto = enableSelectPhoto;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public static class Builder {

        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelect(boolean mutiSelect) {
            config.mutiSelect = mutiSelect;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setCropWidth(int width) {
            config.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            config.cropHeight = height;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnableSelectPhoto(boolean enable) {
            config.enableSelectPhoto = enable;
            return this;
        }

        /**
         * These switches ignore their argument and return the builder unchanged in this stub,
         * whereas GalleryFinal's builder stores each one for its edit, crop and preview screens.
         */
        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
