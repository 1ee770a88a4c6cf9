/*
 * Builds directories inside a folder on external storage named by LoggerConfig.getAppCode,
 * creating each one when it is asked for. Also offers helpers for file names and Base64 content.
 */
package com.valdanix.common.utils;

import android.os.Environment;
import android.util.Base64;

import com.valdanix.log.config.LoggerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件目录：外部存储下以应用code命名的文件夹
 */
public class FileUtils {

    public static File mkDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The directory is returned whether or not mkdirs succeeded.
            dir.mkdirs();
        }
        return dir;
    }

    private static String getAppDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + LoggerConfig.getAppCode();
    }

    /**
     * 下载文件目录
     */
    public static String getFileDir() {
        return mkDir(getAppDir() + File.separator + "file").getAbsolutePath();
    }

    /**
     * 图片目录
     */
    public static String getImgDir() {
        return mkDir(getAppDir() + File.separator + "img").getAbsolutePath();
    }

    public static String getFileNameByPath(String path) {
        if (path == null) {
            return null;
        }
        // lastIndexOf returns -1 when there is no separator, so a bare name such as a.jpg comes
        // back whole. A path ending with a separator gives an empty string.
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * 文件内容的Base64编码，读取失败返回 null
     */
    public static String getImageBase64Str(String path) {
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so the loop repeats until the
            // buffer is full or the stream ends.
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            return Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
