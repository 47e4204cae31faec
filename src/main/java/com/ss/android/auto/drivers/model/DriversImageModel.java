/*
 * Image entry for a post, holding small and large image variants and a type code.
 */
package com.ss.android.auto.drivers.model;

public class DriversImageModel {

    public ImageMode small_image;
    public ImageMode large_image;
    public int type;

    /**
     * Only the small image is created here; large_image stays null unless it is assigned later.
     */
    public DriversImageModel(String url, int type) {
        this.small_image = new ImageMode();
        this.small_image.image_url = url;
        this.type = type;
    }

    public void setSmallImageInfo(int width, int height) {
        if (null != small_image) {
            small_image.width = width;
            small_image.height = height;
        }
    }
}
