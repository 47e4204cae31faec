// Stands in for the host program's API handed to this plug-in: view types, clear of the app's own 0, 1, 2, 10, 11 and 1010.
package com.ss.android.auto.repluginprovidedjar.constant.adapter;

public class GlobalTypeConstant {
    public static final int FEED_DRIVERS_STAGGER_PIC_ITEM = 3001;
    public static final int FEED_DRIVERS_STAGGER_VIDEO_ITEM = 3002;
    public static final int FEED_DRIVER_ITEM_IMG = 3003;
    public static final int FEED_DRIVER_ITEM_TEXT = 3004;
    public static final int FEED_DRIVER_ITEM_VIDEO = 3005;
    public static final int FEED_DRIVER_STAGGER_TEXT_ITEM = 3006;
    public static final int FEED_DRIVER_UPLOAD_ITEM_IMG = 3007;
    public static final int FEED_DRIVER_UPLOAD_ITEM_TEXT = 3008;
    public static final int FEED_DRIVER_UPLOAD_ITEM_VIDEO = 3009;
    public static final int FEED_NEW_CAR_RECOMMEND_CARD = 3010;
    public static final int FEED_NEW_CAR_RECOMMEND_ITEM = 3011;
    public static final int FEED_NEW_CAR_RECOMMEND_ITEM_DIVIDER = 3012;
    public static final int FEED_WEITOUTIAO_ITEM_IMG = 3013;
    public static final int FEED_WEITOUTIAO_ITEM_TEXT = 3014;
    public static final int FEED_WEITOUTIAO_ITEM_VIDEO = 3015;
    public static final int FEED_WEITOUTIAO_STAGGER_PIC_ITEM = 3016;
    public static final int FEED_WEITOUTIAO_STAGGER_TEXT_ITEM = 3017;
    public static final int FEED_WEITOUTIAO_STAGGER_VIDEO_ITEM = 3018;
    public static final int GLOBAL_MINE_WENDA_ANSWER_ITEM = 3019;
    public static final int GLOBAL_MINE_WENDA_QUESTION_ITEM = 3020;
    public static final int GLOBAL_WENDA_ITEM = 3021;
    public static final int GLOBAL_WENDA_STAGGER_ITEM = 3022;
    public static final int PLUGIN_DRIVERS_ADD_IMAGE = 3023;
    public static final int PLUGIN_DRIVERS_CREATE_GROUP_ITEM = 3024;
    public static final int PLUGIN_DRIVERS_FILTER_ITEM = 3025;
    public static final int PLUGIN_DRIVERS_ITEM_AD = 3026;
    public static final int PLUGIN_DRIVERS_JOIN_ITEM = 3027;
    public static final int PLUGIN_DRIVERS_OTHER_GROUP_ADD_ITEM = 3028;
    public static final int PLUGIN_DRIVERS_OTHER_GROUP_ITEM = 3029;
    public static final int PLUGIN_DRIVERS_PINNED = 3030;
    public static final int PLUGIN_DRIVERS_RELEASE_IMAGE = 3031;
    public static final int PLUGIN_DRIVERS_WENDA_ITEM = 3032;
    public static final int PLUGIN_DRIVERS_WENDA_ITEM_MULT_IMAGE = 3033;
    public static final int PLUGIN_DRIVERS_WENDA_ITEM_SINGLE_IMAGE = 3034;
    public static final int PLUGIN_DRIVERS_WENDA_ITEM_TEXT = 3035;
    public static final int PLUGIN_DRIVER_ITEM_PICTURE = 3036;
    public static final int PLUGIN_DRIVER_ITEM_TEXT = 3037;
    public static final int PLUGIN_DRIVER_ITEM_VIDEO = 3038;
}
