/*
 * Media chooser helpers for views, screen metrics, free storage space, image display, and turning
 * uri strings into file paths. getUriFilePath queries the media store for a content uri, through
 * the provider client when one is set and through the context's content resolver otherwise.
 */
package com.ss.android.mediachooser.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.mediachooser.GridImageAdapter;
import com.ss.android.mediachooser.MediaConstants;
import com.ss.android.module.exposed.mediamaker.MediaChooserProvider;

import java.util.Collection;

public class Utils {

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void clearAnimation(View view) {
        if (view != null && view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    public static float dip2Px(Context context, float dp) {
        // Scales by display density, unrounded; e.g. 10 dp at density 3 gives 30 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean haveFreeSpace() {
        // Any failure while reading the storage statistics counts as no free space.
        try {
            StatFs stat = new StatFs(FileUtils.printSDCardRoot());
            // Needs strictly more available bytes than MediaConstants.MIN_SDCARD_SPACE.
            return stat.getAvailableBytes() > MediaConstants.MIN_SDCARD_SPACE;
        } catch (Exception e) {
            return false;
        }
    }

    public static void displayImage(SimpleDraweeView view, String path, int width, int height) {
        GridImageAdapter.displayImage(view, path, width, height);
    }

    /**
     * The file path of a file:// or content:// uri; a plain path comes back as it is, and a
     * content uri with no file row gives null.
     */
    public static String getUriFilePath(String uriString, Context context) {
        if (uriString == null) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme()) || context == null) {
            return uriString;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        MediaChooserProvider.IProviderClient client = MediaChooserProvider.getInst().getProviderClientIMp();
        Cursor cursor = null;
        try {
            cursor = client != null ? client.query(context, uri, projection, null, null, null)
                    : context.getContentResolver().query(uri, projection, null, null, null);
            // Only the first row's DATA column is read; an empty cursor, a missing column or a
            // failed query all end in null, and the finally block closes the cursor in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
