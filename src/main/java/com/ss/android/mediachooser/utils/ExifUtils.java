/*
 * Static helpers around android.media.ExifInterface. getPicExif opens a file's EXIF data, copyExif
 * copies a fixed set of tags from one opened file to another and saves them, and queryExif reads
 * GPS latitude and longitude as signed decimal degrees. Each method logs errors instead of
 * throwing and returns null, false or 0.0, so callers only see a missing result.
 */
package com.ss.android.mediachooser.utils;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class ExifUtils {
    private static final String TAG = ExifUtils.class.getSimpleName();

    /**
     * Copies nine tags: date and time, flash, make, model, white balance, and GPS latitude and
     * longitude with their references. A tag is copied only when its value is non-empty and, after
     * trimming and ignoring case, is not the text "null". An absent source tag therefore never
     * blanks an existing destination value.
     */
    public static void copyExif(ExifInterface srcExif, ExifInterface destExif) {
        if (srcExif == null || destExif == null){
            return;
        }
        try {
            String tagDateTimeValue = srcExif.getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(tagDateTimeValue) && !"null".equalsIgnoreCase(tagDateTimeValue.trim())) {
                destExif.setAttribute(ExifInterface.TAG_DATETIME, tagDateTimeValue);
            }
            String tagFlashValue = srcExif.getAttribute(ExifInterface.TAG_FLASH);
            if (!TextUtils.isEmpty(tagFlashValue) && !"null".equalsIgnoreCase(tagFlashValue.trim())) {
                destExif.setAttribute(ExifInterface.TAG_FLASH, tagFlashValue);
            }

            String tagLatRefValues = srcExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            if (!TextUtils.isEmpty(tagLatRefValues) && !"null".equalsIgnoreCase(tagLatRefValues.trim())) {
                destExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, tagLatRefValues);
            }

            String tagLonRefValues = srcExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            if (!TextUtils.isEmpty(tagLonRefValues) && !"null".equalsIgnoreCase(tagLonRefValues.trim())) {
                destExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, tagLonRefValues);
            }

            String tagMakeValues = srcExif.getAttribute(ExifInterface.TAG_MAKE);
            if (!TextUtils.isEmpty(tagMakeValues) && !"null".equalsIgnoreCase(tagMakeValues.trim())) {
                destExif.setAttribute(ExifInterface.TAG_MAKE, tagMakeValues);
            }

            String tagModelValue = srcExif.getAttribute(ExifInterface.TAG_MODEL);
            if (!TextUtils.isEmpty(tagModelValue) && !"null".equalsIgnoreCase(tagModelValue.trim())) {
                destExif.setAttribute(ExifInterface.TAG_MODEL, tagModelValue);
            }

            String tagWhiteBalanceValue = srcExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
            if (!TextUtils.isEmpty(tagWhiteBalanceValue) && !"null".equalsIgnoreCase(tagWhiteBalanceValue.trim())) {
                destExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, tagWhiteBalanceValue);
            }

            String tagGpsLatValue = srcExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            if (!TextUtils.isEmpty(tagGpsLatValue) && !"null".equalsIgnoreCase(tagGpsLatValue.trim())) {
                destExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, tagGpsLatValue);
            }

            String tagGpsLonValue = srcExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            if (!TextUtils.isEmpty(tagGpsLonValue) && !"null".equalsIgnoreCase(tagGpsLonValue.trim())) {
                destExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, tagGpsLonValue);
            }

            // The tags set above reach the file only through saveAttributes. A failure here is
            // logged and not reported to the caller.
            destExif.saveAttributes();
        } catch (Exception e) {
            Log.e(TAG, "catch", e);
        }
    }

    /**
     * Returns null when the file cannot be read or any exception occurs, which is why copyExif
     * checks both arguments for null.
     */
    public static ExifInterface getPicExif(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        }catch (IOException e) {
            Log.e(TAG, "catch", e);
            exifInterface = null;
        } catch (Exception e) {
            Log.e(TAG, "catch", e);
            exifInterface = null;
        }
        return exifInterface;
    }


    /**
     * output needs room for two values. It is written only when true is returned: output[0] gets
     * latitude and output[1] gets longitude. Any exception while reading is logged and gives
     * false.
     */
    public static boolean queryExif(String path, double[] output) {
        boolean result = false;
        String latRef = null;
        String lngRef = null;
        try {
            ExifInterface exifInterface = getPicExif(path);
            String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            latRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            lngRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            if (exifPropertyValid(latValue) && exifPropertyValid(lngValue) && exifPropertyValid(latRef) && exifPropertyValid(lngRef)){
                output[0] = convertRationalLatLonToFloat(latValue, latRef);
                output[1] = convertRationalLatLonToFloat(lngValue, lngRef);
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "catch", e);
        }
        return result;
    }

    /**
     * Unlike copyExif, this compares with "null" exactly, without trimming or ignoring case, and
     * accepts empty strings.
     */
    private static boolean exifPropertyValid(String tagValue){
        return (tagValue!=null) && (!tagValue.equals("null"));
    }

    /**
     * Parses three comma-separated rationals for degrees, minutes and seconds, truncating degrees
     * and minutes to whole numbers. For example, "30/1,15/1,3000/100" with ref "S" gives 30 +
     * 15/60 + 30/3600 = 30.2583, which is negated to -30.2583.
     */
    private static double convertRationalLatLonToFloat(String rationalString, String ref) {
        double value = 0.0;
        try {
            String[] parts = rationalString.split(",");

            String[] pair  = parts[0].split("/");
            int degrees = (int) (Float.parseFloat(pair[0].trim())/Float.parseFloat(pair[1].trim()));

            pair = parts[1].split("/");
            int minutes = (int) (Float.parseFloat(pair[0].trim())/Float.parseFloat(pair[1].trim()));

            pair = parts[2].split("/");
            float seconds = Float.parseFloat(pair[0].trim())/Float.parseFloat(pair[1].trim());

            value = ( degrees + (minutes / 60f) + (seconds/3600f));
            // Southern latitudes and western longitudes become negative. Any other ref, such as
            // "N" or "E", keeps the value positive.
            if (ref.equals("S") || ref.equals("W") )
            {
                value = -value;
            }

        } catch (RuntimeException e) {
            // malformed coordinate string, fall back to 0
            value = 0.0;
        }
        return value;
    }

}
