/*
 * Stand-in for GalleryFinal (not served by any registry), with no picker screen: picking hands
 * back the image files of the device's picture folder (newest first, as many as the pick allows),
 * taking a photo writes a new image file to the take-photo folder, and cropping writes a centred
 * copy of the crop size. Results go straight to the callback.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import cn.finalteam.galleryfinal.model.MapPoint;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHandlerFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static FunctionConfig currentConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void clearCurrentFunctionConfigAndCallBack() {
        currentConfig = null;
    }

    public static void openGallerySingle(int requestCode, OnHandlerResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openGallerySinglePassCamera(int requestCode, OnHandlerResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    /**
     * 按配置选择：多选时最多 maxSize 张
     */
    public static void openGallerySingleWithPoint(int requestCode, FunctionConfig config, MapPoint mapPoint,
                                                  OnHandlerResultCallback callback) {
        currentConfig = config;
        pick(requestCode, config != null && config.isMutiSelect() ? config.maxSize : 1, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHandlerResultCallback callback) {
        currentConfig = config;
        takePhoto(requestCode, config != null && config.addWatermark, callback);
    }

    public static void openCameraPassPhotoAlbum(int requestCode, OnHandlerResultCallback callback) {
        takePhoto(requestCode, false, callback);
    }

    public static void openCrop(int requestCode, String photoPath, OnHandlerResultCallback callback) {
        openCrop(requestCode, coreConfig == null ? null : coreConfig.functionConfig, photoPath, callback);
    }

    /**
     * 居中裁剪为配置的宽高（未设置时取短边正方形）
     */
    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHandlerResultCallback callback) {
        Bitmap source = BitmapFactory.decodeFile(photoPath);
        if (source == null) {
            callback.onHandlerFailure(requestCode, "图片不存在");
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        int width = config != null && config.cropWidth > 0 ? config.cropWidth : side;
        int height = config != null && config.cropHeight > 0 ? config.cropHeight : side;
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.translate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, null);
        save(requestCode, cropped, "crop_", callback);
    }

    /**
     * GalleryFinal opens its picker screen and returns what the user chooses. This stub chooses
     * without asking: it takes the newest .jpg, .jpeg or .png files and fails when there are none.
     */
    private static void pick(int requestCode, int count, OnHandlerResultCallback callback) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> images = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        if (images.isEmpty()) {
            callback.onHandlerFailure(requestCode, "没有可选的图片");
            return;
        }
        File[] sorted = images.toArray(new File[0]);
        Arrays.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<PhotoInfo> result = new ArrayList<>();
        for (int i = 0; i < Math.min(count, sorted.length); i++) {
            result.add(new PhotoInfo(sorted[i].getAbsolutePath()));
        }
        callback.onHandlerSuccess(requestCode, result);
    }

    /**
     * GalleryFinal starts a camera to take the photo. This stub instead draws a plain 640 by 480
     * image, and stamps the current time near its bottom left when a watermark is asked for by the
     * call or by the core config.
     */
    private static void takePhoto(int requestCode, boolean watermark, OnHandlerResultCallback callback) {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(120, 144, 156));
        if (watermark || (coreConfig != null && coreConfig.waterMarker)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(28);
            canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), 20, 460, paint);
        }
        save(requestCode, photo, "IMG_", callback);
    }

    private static void save(int requestCode, Bitmap bitmap, String prefix, OnHandlerResultCallback callback) {
        File folder = coreConfig != null && coreConfig.takePhotoFolder != null ? coreConfig.takePhotoFolder
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        File file = new File(folder, prefix + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callback.onHandlerFailure(requestCode, "图片保存失败");
            return;
        }
        List<PhotoInfo> result = new ArrayList<>();
        result.add(new PhotoInfo(file.getAbsolutePath()));
        callback.onHandlerSuccess(requestCode, result);
    }
}
