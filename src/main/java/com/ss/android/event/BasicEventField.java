/*
 * Defines the statistics field keys and groups them by how page reporting uses them. Keys carry
 * the prefix "field_" for lookup in intent extras and global state, and are unwrapped to the bare
 * name when written into an event. The static block fills four lists: stable fields read from the
 * page or intent, and previous-page fields kept globally. It also lists intent fields sent as
 * single params and cleared after a duration report, and intent fields sent inside extra params.
 */
package com.ss.android.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicEventField {
    /**
     * Left unwrapped because it is written directly as the event parameter name; getUnwrappedField
     * on it returns null.
     */
    public final static String FIELD_STAY_TIME = "stay_time";

    public final static String FIELD_BRAND_NAME = wrapField("brand_name");

    public final static String FIELD_SERIES_NAME = wrapField("car_series_name");

    public final static String FIELD_SERIES_ID = wrapField("car_series_id");

    public final static String FIELD_SUB_TAB = wrapField("sub_tab");


    public final static String FIELD_GROUP_ID = wrapField("group_id");

    public final static String FIELD_GROUP_TYPE = wrapField("group_type");

    public final static String FILED_URL = wrapField("url");

    public final static String FIELD_DEMAND_ID = wrapField("__demandId__");


    public final static String FIELD_PRE_PAGE_ID = wrapField("pre_page_id");

    public final static String FIELD_PRE_SUB_TAB = wrapField("pre_sub_tab");

    public final static String FIELD_PRE_PAGE_POSITION = wrapField("pre_page_position");


    public final static String FIELD_ALERT = wrapField("alert");

    public final static String FIELD_CARD_TYPE = wrapField("card_type");

    public final static String FIELD_CARD_FROM = wrapField("card_from");

    public final static String FIELD_TAG_TEXT = wrapField("tag_text");

    public final static String FIELD_FROM_APP = wrapField("from_app");

    public final static String FIELD_IS_PUSH = wrapField("is_push");

    /**
     * Filled once by the static block; BasicEventHelper iterates these on every report, so adding
     * a key here changes every page event.
     */
    public static List<String> sStableFields;
    public static List<String> sMutableFields;
    public static List<String> sDisposedFields;
    public static List<String> sDisposeExtraFields;


    /**
     * A compile-time constant, so the wrapField calls declared above already see the prefix during
     * static initialization.
     */
    private final static String PREFIX = "field_";

    static {
        sStableFields = new ArrayList<>();
        sStableFields.add(FIELD_BRAND_NAME);
        sStableFields.add(FIELD_SERIES_NAME);
        sStableFields.add(FIELD_SERIES_ID);
        sStableFields.add(FIELD_SUB_TAB);
        sStableFields.add(FIELD_GROUP_ID);
        sStableFields.add(FIELD_GROUP_TYPE);
        sStableFields.add(FILED_URL);
        sStableFields.add(FIELD_DEMAND_ID);
        sMutableFields = new ArrayList<>();
        sMutableFields.add(FIELD_PRE_PAGE_ID);
        sMutableFields.add(FIELD_PRE_SUB_TAB);
        sDisposedFields = new ArrayList<>();
        sDisposedFields.add(FIELD_ALERT);
        sDisposedFields.add(FIELD_PRE_PAGE_POSITION);
        sDisposedFields.add(FIELD_IS_PUSH);
        sDisposeExtraFields = new ArrayList<>();
        sDisposeExtraFields.add(FIELD_CARD_TYPE);
        sDisposeExtraFields.add(FIELD_CARD_FROM);
        sDisposeExtraFields.add(FIELD_TAG_TEXT);
        sDisposeExtraFields.add(FIELD_FROM_APP);
    }

    /**
     * Returns the name after a leading prefix, e.g. "field_brand_name" gives "brand_name"; empty
     * input, or a prefix anywhere but the start, gives null.
     */
    public static String getUnwrappedField(String wrappedStirng) {
        String unWrappedString = null;
        if (!TextUtils.isEmpty(wrappedStirng)) {
            int index = wrappedStirng.indexOf(PREFIX);
            if (index == 0) {
                unWrappedString = wrappedStirng.substring(PREFIX.length(), wrappedStirng.length());
            }
        }
        return unWrappedString;
    }

    /**
     * Prepends the prefix, e.g. "sub_tab" becomes "field_sub_tab"; null or empty input gives null.
     */
    public static String wrapField(String unwrappedField) {
        return TextUtils.isEmpty(unwrappedField) ? null : PREFIX + unwrappedField;
    }
}
