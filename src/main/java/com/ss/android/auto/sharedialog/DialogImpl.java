/*
 * Host callbacks, registered through DialogMgr.init, that report which share targets are
 * available, record share clicks and download an image.
 */
package com.ss.android.auto.sharedialog;

/**
 * 依赖宿主接口
 * 分享能力由宿主自行处理
 */
public interface DialogImpl {

    /**
     * 是否可分享到微信
     */
    boolean isWXShareAvailable();

    /**
     * 是否支持分享到QQ
     */
    boolean supportShareToQQ();

    /**
     * 是否支持分享到QZone
     */
    boolean supportShareToQzone();

    /**
     * 是否支持分享到微博
     */
    boolean supportShareToSinaWeibo();

    /**
     * 分享点击埋点上报
     */
    void onShareClickReport(int action, String shareType);

    void downloadImage(String url);

}
