/*
 * Resolves named cache subdirectories, preferring the external cache and falling back to the
 * internal one when getExternalCacheDir gives null. It also sums the file sizes under a set of
 * directories into short text: sizeOf walks each tree recursively, and getDirSizeString formats
 * the total with one decimal.
 */
package com.seldetix.xgtools.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache directories (created when asked for) on external storage when there is one,
 * else in the internal cache dir.
 */
public class SdCardTools {

    private static File cacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        // mkdirs returns false when the directory already exists, so the same File comes back
        // either way.
        dir.mkdirs();
        return dir;
    }

    /**
     * Compressed copies of images to upload and crop output.
     */
    public static File getUploadImageTempDir(Context context) {
        return cacheDir(context, "uploadTemp");
    }

    public static File getDownLoadApkDir(Context context) {
        return cacheDir(context, "apk");
    }

    /**
     * Universal-Image-Loader's own disk cache directory (its default, uil-images).
     */
    public static File getImageLoaderCache(Context context) {
        return StorageUtils.getIndividualCacheDirectory(context);
    }

    /**
     * Total size of the files under the dirs, e.g. "0B", "12.5K", "3.2M".
     */
    public static String getDirSizeString(File[] dirs) {
        long size = 0;
        // dirs must not be null; null entries add 0 through sizeOf.
        for (File dir : dirs) {
            size += sizeOf(dir);
        }
        // 1023 bytes gives "1023B" and 1024 gives "1.0K"; 12800 bytes divided by 1024 gives
        // "12.5K".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // The fixed locale keeps the decimal point a '.' whatever the device language.
            return String.format(Locale.CHINA, "%.1fK", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fM", size / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fG", size / 1024f / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory that can't be read, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
