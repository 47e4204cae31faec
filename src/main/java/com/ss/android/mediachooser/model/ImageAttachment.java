/*
 * Holds one picked image: its source URI, GPS coordinates, pixel size and a send-original flag.
 * Its file path is not stored; it is resolved from the URI on each call through
 * Utils.getUriFilePath.
 */
package com.ss.android.mediachooser.model;

import android.content.Context;

import com.ss.android.mediachooser.utils.Utils;

public class ImageAttachment extends MediaAttachment {


    private static final long serialVersionUID = 4604990034950616407L;

    private double picLat;
    private double picLon;
    private int width;
    private int height;
    private String originImageUri;
    private boolean isSendOriginal = false;

    public ImageAttachment(){

    }

    /**
     * Type code 1 marks an image. MediaAttachmentList recognises images by class and videos by
     * code 2.
     */
    public @Override int getAttachmentType() {
        return 1;
    }

    public @Override String getAttachmentPath(Context context){
        return getOutPutPicPath(context);
    }

    public double getPicLat() {
        return picLat;
    }


    public void setPicLat(double picLat) {
        this.picLat = picLat;
    }


    public double getPicLong() {
        return picLon;
    }


    public void setPicLong(double picLong) {
        this.picLon = picLong;
    }


    public @Override int getWidth() {
        return width;
    }


    /**
     * Zero or negative widths are ignored, so the field keeps its previous value, which is 0 until
     * a positive width is set. setHeight follows the same rule.
     */
    public void setWidth(int width) {
        if (width > 0) {
            this.width = width;
        }
    }


    public @Override int getHeight() {
        return height;
    }


    public void setHeight(int height) {
        if (height > 0) {
            this.height = height;
        }
    }

    public String getOriginImageUri() {
        return originImageUri;
    }

    public void setOriginImageUri(String uri) {
        originImageUri = uri;
    }

    /**
     * getAttachmentPath, ImageAttachmentList.copyExif and
     * MediaAttachmentList.removeArticleAttachment all reach the file through this method.
     */
    public String getOutPutPicPath(Context context) {
        return Utils.getUriFilePath(getOriginImageUri(), context);
    }

    public void setSendOriginal(boolean sendOriginal) {
        this.isSendOriginal = sendOriginal;
    }

    public boolean isSendOriginal() {
        return isSendOriginal;
    }

    public @Override void clearCache() {
    }
}
