/*
 * Describes an image by URL, integer type, width and height; the two-argument constructor leaves
 * both sizes at zero.
 */
package com.ss.android.globalcard.bean;

public class ThreadCellImageBean {
    public String url;
    public int type;
    public int width;
    public int height;

    public ThreadCellImageBean(){}
    public ThreadCellImageBean(String url, int type) {
        this.url = url;
        this.type = type;
    }
}
