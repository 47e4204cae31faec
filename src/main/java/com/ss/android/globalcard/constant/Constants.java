/*
 * String keys for an intent extra and bundle entries: UGC category, log_pb, category name and new
 * enter-from.
 */
package com.ss.android.globalcard.constant;

public class Constants {
    public static final String EXTRA_UGC_CATEGORY = "extra_ugc_category";

    public static final String BUNDLE_LOG_PB = "log_pb";
    public static final String BUNDLE_CATEGORY_NAME = "category_name";
    public static final String BUNDLE_NEW_ENTER_FROM = "new_enter_from";

}
