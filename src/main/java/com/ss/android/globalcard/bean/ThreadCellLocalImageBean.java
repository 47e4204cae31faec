/*
 * Describes a local image by URL and size; the constructor takes width before height.
 */
package com.ss.android.globalcard.bean;

public class ThreadCellLocalImageBean {
    public String image_url;
    public int height;
    public int width;

    public ThreadCellLocalImageBean(String url, int width, int height) {
        this.image_url = url;
        this.height = height;
        this.width = width;
    }
}
