/*
 * File and external storage helpers: existence checks that treat null or empty paths as absent,
 * parent folder creation, the external storage root path, and recursive deletion.
 */
package com.ss.android.mediachooser.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDirectoryExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean hasSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String printSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void makesureParentExist(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteDependon(File file) {
        // Null or missing input gives false.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so the loop runs only for folders; children go
        // first because a folder must be empty to delete, and only the top-level delete decides
        // the result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDependon(child);
            }
        }
        return file.delete();
    }
}
