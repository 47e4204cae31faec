/*
 * Value holder with no setters that pairs an icon resource, a text resource and an item ID; the
 * adapter treats an icon of 0 and a text ID of 0 or less as unset.
 */
package com.ss.android.auto.drivers.entrance.ui;

/**
 * 定义发送图文，图片，视频，传递自己的name，drawable
 */
public class BaseMediaAction implements IMediaAction {

    private int textResId;
    private int iconResId;
    private int itemId;

    /**
     * The icon comes before the text here, so swapping the two resource IDs still compiles but
     * shows the wrong resources.
     */
    public BaseMediaAction(int iconResId, int textResId, int itemId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.itemId = itemId;
    }

    @Override
    public int getIconId() {
        return iconResId;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getTextId() {
        return textResId;
    }

}
