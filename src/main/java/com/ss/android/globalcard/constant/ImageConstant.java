/*
 * Integer image type codes: 1 for normal images and 2 for GIFs.
 */
package com.ss.android.globalcard.constant;

public class ImageConstant {

    public static final int IMAGE_TYPE_NORMAL = 1;
    // gif
    public static final int IMAGE_TYPE_GIF = 2;

}
