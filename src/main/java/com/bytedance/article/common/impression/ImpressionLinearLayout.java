/*
 * Hosts an ImpressionHelper inside a LinearLayout so a bound Impression gets on-screen detection
 * and duration tracking. Size, attach, detach, temporary-detach and visibility callbacks call
 * super first and then the helper. The ImpressionView methods are plain forwards to the helper.
 */
package com.bytedance.article.common.impression;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ImpressionLinearLayout extends LinearLayout implements ImpressionView {
    private ImpressionHelper mImpressionHelper;

    public ImpressionLinearLayout(Context context) {
        super(context);
        init();
    }

    public ImpressionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor available from API 11, as the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ImpressionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor. On older Android the base constructor may report an XML
     * visibility before it runs, which onVisibilityChanged skips.
     */
    private void init() {
        // The helper reads display metrics from this view's resources, which the base constructor
        // has already set up.
        mImpressionHelper = new ImpressionHelper(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lets the helper refresh the screen size it caches for the on-screen test.
        mImpressionHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mImpressionHelper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mImpressionHelper.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // The helper treats this as a detach, deferred only if onDataRefreshed came first.
        mImpressionHelper.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mImpressionHelper.onFinishTemporaryDetach();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The change may come from an ancestor, which is why the helper checks isShown() again.
        // The base View constructor may report an XML visibility before init() has run.
        if (mImpressionHelper != null) {
            mImpressionHelper.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void bindImpression(Impression impression) {
        mImpressionHelper.bindImpression(impression);
    }

    @Override
    public void resumeImpression() {
        mImpressionHelper.resumeImpression();
    }

    @Override
    public void pauseImpression() {
        mImpressionHelper.pauseImpression();
    }

    @Override
    public void onDataRefreshed() {
        // Call before a data change that detaches and reattaches this view, so a detach followed
        // by a reattach within the helper's delay reports nothing.
        mImpressionHelper.onDataRefreshed();
    }

    @Override
    public boolean isAttached() {
        // False right after a detach, even when the helper is still deferring it.
        return mImpressionHelper.isAttached();
    }
}
