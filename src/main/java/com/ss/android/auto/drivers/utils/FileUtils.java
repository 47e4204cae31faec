/*
 * Static helpers for external-storage state, cache directories and file cleanup, plus reading an
 * image's size without decoding its pixels. The cache-directory getters check storage state first
 * and create missing directories on demand, while removeUselessFile and removeFile act only while
 * external storage is mounted writable.
 */
package com.ss.android.auto.drivers.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.auto.drivers.DriversApplication;

import java.io.File;
import java.util.Set;

public class FileUtils {
    public static final String TAG = "file_path";
    public static final String RESOURCE_MANAGER_CACHE_DIR = "resource-manager-cache-dir";
    public static final String RESOURCE_MANAGER_IMAGE_PIPELINE_CACHE_DIR = "fresco-cache";

    /**
     * Any exception from the state query is swallowed and reported as not writable.
     */
    public static boolean isSdcardWritable() {
        boolean canReadWrite = false;

        try {
            String status = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(status)) {
                canReadWrite = true;
            }
        } catch (Exception e) {
        }

        return canReadWrite;
    }

    /**
     * Unlike isSdcardWritable, this also accepts a read-only mount.
     */
    public static boolean isSdcardAvailable() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);
    }

    /**
     * mkdirs creates missing parents too; its result is not checked, so the directory may still be
     * absent afterwards.
     */
    public static void ensureDirExists(File file) {
        if (file.exists()) {
            return;
        }

        file.mkdirs();
    }

    /**
     * Returns null when storage is unavailable or not writable, so callers must handle null.
     */
    public static File getExternalCacheDir() {
        File cacheDir = null;

        if (isSdcardAvailable() && isSdcardWritable()) {
            cacheDir = DriversApplication.getAppContext().getExternalCacheDir();
            ensureDirExists(cacheDir);
        }

        return cacheDir;
    }

    public static File getExternalPictureCacheDir() {
        File cacheDir = null;
        String path;

        if (isSdcardAvailable() && isSdcardWritable()) {
            // Builds a picture subdirectory under the app's external cache directory and creates
            // it if needed.
            cacheDir = new File(getExternalCacheDir(), "picture");
            ensureDirExists(cacheDir);

            path = cacheDir.getAbsolutePath();
            Logger.d(TAG, "picture cache path:" + path);
        }

        return cacheDir;
    }

    /**
     * Deletes each direct child of dir whose full path, as returned by getPath, is not in keepSet;
     * a null keepSet deletes every child. Example: for dir /a and keepSet {/a/x}, /a/x stays and
     * /a/y is removed. A nonempty subdirectory stays, because File.delete fails on it.
     */
    public static void removeUselessFile(String dir, Set<String> keepSet) {
        if (!isSdcardWritable() || TextUtils.isEmpty(dir)) {
            return;
        }

        File file = new File(dir);

        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        File[] listFiles = file.listFiles();

        for (File childFile : listFiles) {
            if (keepSet == null || !keepSet.contains(childFile.getPath())) {
                removeFile(childFile.getPath());
            }
        }
    }

    /**
     * Returns true only if the file exists, is writable and its deletion succeeds.
     */
    public static boolean removeFile(String path) {
        if (!isSdcardWritable() || TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);

        return file.exists() && file.canWrite() && file.delete();
    }

    /**
     * Points at a fixed cache directory under the external storage root and creates it if absent.
     */
    public static File getHostFrescoCacheDir() {
        File cacheDir = new File(
                Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.ss.android.auto/cache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    public static File getResourceManagerCacheDir() {
        File dir = new File(getHostFrescoCacheDir(), RESOURCE_MANAGER_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the width into wh[0] and the height into wh[1]; bad arguments leave wh untouched.
     * inJustDecodeBounds reads only the image header, so both values are -1 when the file cannot
     * be decoded.
     */
    public static void getPictureWH(int[] wh, String picturePath) {
        if (wh == null || wh.length != 2 || TextUtils.isEmpty(picturePath)) {
            return;
        }
        Uri uri = Uri.parse(picturePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap tempBmp = BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        if (tempBmp != null) {
            tempBmp.recycle();
        }
    }
}
