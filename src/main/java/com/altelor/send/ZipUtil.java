/*
 * Packs the regular files directly inside one directory into a new timestamped zip archive and
 * returns the archive's path. zipFolder checks the paths and creates the archive file. It then
 * streams each top-level file through zipFiles, which adds one entry per file, named by the bare
 * file name. Subdirectories are skipped, not descended into. The method is synchronized on the
 * class, so concurrent calls write archives one at a time.
 */
package com.altelor.send;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件的工具类
 */

public class ZipUtil {
    private final static String TAG = "ZipUtil";

    /**
     * @param srcFilePath 需要压缩的文件路径
     * @param zipFilePath 压缩后的文件路径
     * @return 压缩包的路径，参数为空或要压缩的目录不存在、为空时返回null
     */
    public synchronized static String zipFolder(String srcFilePath, String zipFilePath) {
        // Both paths must be non-empty. A null return covers these cases as well as a missing or
        // empty source directory and any I/O failure.
        if (srcFilePath == null || "".equals(srcFilePath) || zipFilePath == null || "".equals(zipFilePath)) {
            return null;
        }
        // zipFilePath is the directory that receives the archive; for example "out" gives
        // out/android_<timestamp>.zip.
        String zipPath = zipFilePath + File.separator + getZipFileName();
        ZipOutputStream out = null;
        try {
            File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                boolean res = zipFile.createNewFile();
                Log.e("zipFolder", "createNewFile::res = " + res);
            } else {
                // A directory in the way is replaced only when delete succeeds. Otherwise opening
                // the stream below throws FileNotFoundException and the method returns null.
                if (zipFile.isDirectory()) {
                    if (zipFile.delete()) {
                        boolean res = zipFile.createNewFile();
                        Log.e("zipFolder", "createNewFile::res = " + res);
                    }
                }
            }
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            // 要压缩的目录;
            File srcFile = new File(srcFilePath);
            // The archive file is created before this check, so returning here, or on an empty
            // list, leaves that file in place.
            if (!srcFile.exists()) {
                return null;
            } else {
                String[] fileList = srcFile.list();
                if (fileList == null || fileList.length <= 0) {
                    return null;
                }
                for (String tempFile : fileList) {
                    zipFiles(srcFilePath, tempFile, out);
                }
                // finish writes the zip central directory; close in finally then releases the file
                // stream.
                out.finish();
            }
        } catch (FileNotFoundException fex) {
            fex.printStackTrace();
            return null;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Only reached when no IOException escaped while writing the archive.
        return zipPath;
    }


    /**
     * 压缩文件到指定路径
     *
     * @param folderPath 文件父路径
     * @param filePath   文件名
     * @param out        文件所在的ZipOutputStream
     */
    private static void zipFiles(String folderPath, String filePath, ZipOutputStream out) throws IOException {
        Log.d(ZipUtil.TAG, "folderPath = " + folderPath + ", filePath = " + filePath);
        if (out == null) {
            return;
        }
        // Only regular files get an entry; a directory name from the list fails isFile and is
        // passed over.
        File file = new File(folderPath + "/" + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // The input is opened before the entry starts, so a missing file throws before
                // anything is written for it. The IOException propagates to zipFolder, which
                // returns null.
                out.putNextEntry(zipEntry);
                int len;
                // 1 MiB copy buffer; a 2.5 MiB file takes three reads before read returns -1.
                byte[] buffer = new byte[1024 * 1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                if (out != null) {
                    try {
                        // Closing the entry in finally ends it even when copying fails part way.
                        out.closeEntry();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private static String getZipFileName() {
        // The pattern yields 17 digits: year, month, day, hour, minute, second and milliseconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        return "android_" + df.format(new Date()) + ".zip";
    }
}
