/*
 * Preference key and item IDs for the publish choices; the default list in MediaMakerDialog uses
 * only IDs 1 to 3.
 */
package com.ss.android.auto.drivers.entrance.constants;

public class MediaMakerConstant {

    public static final String SPKEY_MEDIAMAKER_FIRSTENTRY = "mediamaker_first_entry";

    /**
     * 各个按钮的id
     */
    /**
     * 发送图文
     */
    public static final int ACTION_POST_TEXT = 1;

    /**
     * 发送图片
     */
    public static final int ACTION_POST_IMAGE = 2;

    /**
     * 发送视频
     */
    public static final int ACTION_POST_VIDEO = 3;

    /**
     * 问一问
     */
    public static final int ACTION_ASK_QUESTION = 4;

}
