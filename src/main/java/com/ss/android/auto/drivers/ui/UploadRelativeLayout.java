/*
 * RelativeLayout that shows upload status by forwarding every IGlobalUploadRootViewProxy call to
 * an UploadRootViewProxyImp. Each constructor runs init, which gets that helper from
 * UploadRootViewProxyImp.attachToView(this). The helper therefore exists before any upload method
 * can be called, and the upload state is held by the helper rather than by this view.
 */
package com.ss.android.auto.drivers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ss.android.auto.repluginprovidedjar.global.upload.IGlobalUploadRootViewProxy;

/**
 * 显示上传状态的顶级view
 */

public class UploadRelativeLayout extends RelativeLayout implements IGlobalUploadRootViewProxy {

    /**
     * Set once in init by every constructor; the delegating methods below use it without a null
     * check.
     */
    private UploadRootViewProxyImp mProxyImp;

    public UploadRelativeLayout(Context context) {
        super(context);
        init();
    }

    public UploadRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploadRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mProxyImp = UploadRootViewProxyImp.attachToView(this);
    }

    @Override
    public void setUploadGravity(int gravity) {
        mProxyImp.setUploadGravity(gravity);
    }

    @Override
    public void setUploadMargin(int margin) {
        mProxyImp.setUploadMargin(margin);
    }

    @Override
    public void showUploadingView(int progress, String iconUrl) {
        mProxyImp.showUploadingView(progress, iconUrl);
    }

    @Override
    public void showUploadFailView(String iconUrl, Runnable retryTask, Runnable cancelTask) {
        // The retry and cancel callbacks go to the helper unchanged, and the helper decides when
        // each one runs.
        mProxyImp.showUploadFailView(iconUrl, retryTask, cancelTask);
    }

    @Override
    public void showUploadSuccessView(String iconUrl) {
        mProxyImp.showUploadSuccessView(iconUrl);
    }

    @Override
    public void removeTipsView() {
        mProxyImp.removeTipsView();
    }

    @Override
    public void updateProgress(int progress) {
        mProxyImp.updateProgress(progress);
    }

    @Override
    public void setUploadType(int type) {
        mProxyImp.setUploadType(type);
    }
}
