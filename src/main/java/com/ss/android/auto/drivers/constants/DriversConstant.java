/*
 * Shared string keys and integer codes used to pass data between screens and requests in this
 * module: bundle keys, values for the publish type key, refresh codes and car ID type codes. It
 * holds no state, so the code that writes an entry and the code that reads it must use the same
 * constant, or the reader finds nothing under its key.
 */
package com.ss.android.auto.drivers.constants;

public class DriversConstant {
    public static final String KEY_SERIES_ID = "key_series_id";
    public static final String KEY_SERIES_FOLLOW = "key_series_follow";
    public static final String KEY_SERIES_SIGN = "key_series_sign";
    public static final String KEY_UPLOAD_INFO = "upload_info";
    public static final String KEY_PUBLIC_TYPE = "type";
    public static final String KEY_UPLOAD_TYPE = "upload_type";

    /**
     * Values meant for the KEY_PUBLIC_TYPE entry, one for each kind of post.
     */
    public static final String VALUE_PUBLIC_TYPE_WENDA = "wen_da";
    public static final String VALUE_PUBLIC_TYPE_GRAPHIC = "graphic";
    public static final String VALUE_PUBLIC_TYPE_VIDEO = "video";

    public static final int REFRESH_TYPE_TIME = 100;
    public static final int REFRESH_COMMENT_LIST = 101;

    /**
     * Codes 1 to 7 tell which kind of identifier a car ID value is; each code is distinct.
     */
    public static final int CAR_ID_TYPE_MODEL = 1;
    public static final int CAR_ID_TYPE_SERIES = 2;
    public static final int CAR_ID_TYPE_SUBBRAND = 3;
    public static final int CAR_ID_TYPE_BRAND = 4;
    public static final int CAR_ID_TYPE_CONCERN_ID = 5;
    public static final int CAR_ID_TYPE_COMMUNITY_ID = 6;
    public static final int CAR_ID_TYPE_MOTOR_ID = 7;

    public static final String BUNDLE_KEY_CAR_SERIES_NAME = "car_series_name";
    public static final String BUNDLE_KEY_CAR_SERIES_ID = "car_series_id";
    public static final String BUNDLE_KEY_CATEGORY_TYPE = "category_type";
    public static final String BUNDLE_KEY_CATEGORY_NAME = "category_name";
    public static final String BUNDLE_KEY_EXTRA = "extra";
    public static final String BUNDLE_KEY_MOTOR_ID = "motor_id";
    public static final String KEY_DRIVER_CONCERN_RESULT = "driver_concern_result";
    public static final String BUNDLE_NEW_ENTER_FROM = "new_enter_from";
}
