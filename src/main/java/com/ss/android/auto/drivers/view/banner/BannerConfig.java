/*
 * Holds fixed banner settings: auto-play and manual scrolling are both on, the interval is 5000
 * and the scroll animation time is 2000, there are three caption alignment codes (5, 6 and 7), and
 * padding is 5.
 */
package com.ss.android.auto.drivers.view.banner;

public class BannerConfig {
    /**
     * 是否开始轮播
     */
    public static final boolean IS_AUTO_PLAY = true;
    /**
     * 是否支持手动滚动
     */
    public static final boolean IS_SCROLL = true;
    /**
     * 轮播间隙时长
     */
    public static final int DURATION = 5000;
    /**
     * 滚动动画时长
     */
    public static final int TIME = 2000;

    /**
     * 提示文字默认对齐方式
     */
    public static final int LEFT = 5;
    /**
     * 提示文字默认对齐方式
     */
    public static final int CENTER = 6;
    /**
     * 提示文字默认对齐方式
     */
    public static final int RIGHT = 7;

    /**
     * 内距边距
     */
    public static final int PADDING_SIZE = 5;
}
