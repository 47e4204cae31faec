package com.ss.android.auto.drivers.view.banner.listener;

/**
 * Callback for banner taps; position is the index of the tapped image.
 */
public interface OnBannerListener {
    /**
     * 点击事件
     * @param position 图片位置
     */
    void onBannerClick(int position);
}
