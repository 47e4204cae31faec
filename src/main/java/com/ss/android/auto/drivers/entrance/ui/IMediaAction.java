/*
 * Contract for one publish choice: its text, icon and item ID.
 */
package com.ss.android.auto.drivers.entrance.ui;

/**
 * 定义发送图文，图片，视频，传递自己的name，drawable
 */
public interface IMediaAction {

    int getTextId();

    int getIconId();

    int getItemId();

}
