/*
 * Static image I/O helpers for the crop screen. decode reads the bounds first, picks a
 * power-of-two sample size, decodes, then rotates by the EXIF orientation; saveOutput writes a
 * JPEG. Uris with no scheme or the file scheme go through plain file streams, others through the
 * content resolver. Every stream is closed in a finally, and I/O failures become null, false or 0
 * rather than exceptions.
 */
package com.ss.android.auto.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropUtil {

    /**
     * Writes the bitmap as a JPEG of the given quality to the uri; false when there is no bitmap
     * or the write fails.
     */
    public static boolean saveOutput(Context context, Uri destination, Bitmap bitmap, int quality) {
        if (bitmap == null || destination == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // The file branch uses the uri's path directly; every other scheme needs the resolver.
            out = isFile(destination) ? new FileOutputStream(new File(destination.getPath()))
                    : context.getContentResolver().openOutputStream(destination);
            // A null stream from the resolver counts as failure, as does a false from compress.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Decodes the picture at the uri (a path, file:// or content://), halving it until neither side
     * is above maxSide, and turned upright by its EXIF orientation. Null when it can't be read.
     */
    public static Bitmap decode(Context context, Uri uri, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        decodeStream(context, uri, options);
        // An unreadable input leaves no positive size and ends here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the larger side divided by it is still above maxSide; e.g.
        // 4000x3000 with maxSide 1920 goes 1, 2 (2000 too big), 4, giving about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decodeStream(context, uri, options);
        int degrees = exifDegrees(context, uri);
        // Decode failed or no rotation needed: returned as is.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 rotation swaps width and height in the copy; filtering smooths it.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * One decode pass with the given options; null on I/O failure.
     */
    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = isFile(uri) ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Maps EXIF orientation to clockwise degrees; other values, mirrored ones included, give 0.
     */
    private static int exifDegrees(Context context, Uri uri) {
        InputStream in = null;
        try {
            ExifInterface exif;
            if (isFile(uri)) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && (in = context.getContentResolver().openInputStream(uri)) != null) {
                exif = new ExifInterface(in);
            } else {
                return 0;
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * No scheme counts as a file, so a bare path works.
     */
    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    /**
     * Close errors are dropped; the result is already decided by then.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
