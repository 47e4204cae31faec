/*
 * Maps content kinds to integer codes in both directions. The V_ constants repeat each kind's code
 * as compile-time ints so fromValue can use them as switch labels; WEITOUTIAO uses 23, not 7.
 */
package com.ss.android.auto.drivers.comment;

public enum ItemType {
    IMAGE(1),
    VIDEO(2),
    ESSAY(3),
    ARTICLE(4),
    ACTIVITY(5),
    TOPIC(6),
    WEITOUTIAO(23);

    public static final int V_IMAGE = 1;

    public static final int V_VIDEO = 2;

    public static final int V_ESSAY = 3;

    public static final int V_ARTICLE = 4;

    public static final int V_ACTIVITY = 5;

    public static final int V_TOPIC = 6;

    public static final int V_WEITOUTIAO = 23;

    final int nativeInt;
    ItemType(int ni) {
        nativeInt = ni;
    }

    public int getValue() {
        return nativeInt;
    }

    /**
     * Codes with no matching kind, such as 0 or 7, return null rather than throwing.
     */
    public static ItemType fromValue(int value) {
        switch (value){
            case V_ARTICLE:
                return ARTICLE;
            case V_ACTIVITY:
                return ACTIVITY;
            case V_TOPIC:
                return TOPIC;
            case V_VIDEO:
                return VIDEO;
            case V_IMAGE:
                return IMAGE;
            case V_ESSAY:
                return ESSAY;
            case V_WEITOUTIAO:
                return WEITOUTIAO;
        }
        return null;
    }
}
