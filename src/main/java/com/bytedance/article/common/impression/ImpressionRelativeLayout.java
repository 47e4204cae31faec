/*
 * Makes a RelativeLayout usable as an ImpressionView by delegating to one ImpressionHelper that
 * every constructor creates for this view. Size, window attach and detach, temporary detach and
 * visibility callbacks reach the helper after the superclass has handled them, while the
 * ImpressionView calls made by ImpressionManager (bind, pause, resume, data refresh and attach
 * query) go to it directly.
 */
package com.bytedance.article.common.impression;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ImpressionRelativeLayout extends RelativeLayout implements ImpressionView {

    /**
     * Set in init(); every callback except onVisibilityChanged uses it without a null check.
     */
    private ImpressionHelper mImpressionHelper;

    public ImpressionRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ImpressionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImpressionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this. On older Android the base constructor may report an XML
     * visibility before it runs, which onVisibilityChanged skips.
     */
    private void init() {
        mImpressionHelper = new ImpressionHelper(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper receives both the new and the old size.
        mImpressionHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In each forwarding override the superclass runs first, so the helper sees the view's
        // updated state.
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
        // Temporary detach is forwarded through its own helper calls rather than as a detach.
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
        // Only the new visibility is passed on. changedView can be an ancestor rather than this
        // layout.
        // The base View constructor may report an XML visibility before init() has run.
        if (mImpressionHelper != null) {
            mImpressionHelper.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void bindImpression(Impression impression) {
        // Called by ImpressionManager.bindImpression with the item's shared Impression.
        mImpressionHelper.bindImpression(impression);
    }

    @Override
    public void resumeImpression() {
        // Called from ImpressionManager.resumeImpressions for every tracked view.
        mImpressionHelper.resumeImpression();
    }

    @Override
    public void pauseImpression() {
        mImpressionHelper.pauseImpression();
    }

    @Override
    public void onDataRefreshed() {
        // Called when a bound adapter reports any data change.
        mImpressionHelper.onDataRefreshed();
    }

    @Override
    public boolean isAttached() {
        return mImpressionHelper.isAttached();
    }
}
