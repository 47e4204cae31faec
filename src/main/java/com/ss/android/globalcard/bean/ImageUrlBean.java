/*
 * An image's url, with its width, height and type as ints.
 */
package com.ss.android.globalcard.bean;

public class ImageUrlBean {
    public String url;
    public int width;
    public int height;
    public int type;
}
