/*
 * Holds the URL, image, title and text used when sharing.
 */
package com.ss.android.globalcard.bean;

public class ShareInfoBean {

    public String share_url;
    public String share_image;
    public String title;
    public String share_text;
}
