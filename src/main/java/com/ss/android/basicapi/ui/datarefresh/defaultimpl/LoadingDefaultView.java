/*
 * Default loading indicator: a LinearLayout that adds an inflated loading_default_flash_view as a
 * child and pulses four images in a staggered alpha wave. The def_image_gravity attribute decides
 * whether the child is centered or laid out normally. startAnim works only after onFinishInflate
 * has found the images and while the view is visible. Hiding, detaching or setRefreshing(false)
 * stop the pulse.
 */
package com.ss.android.basicapi.ui.datarefresh.defaultimpl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.auto.refreshmanager.R;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.LoadingProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;

public class LoadingDefaultView extends LinearLayout implements LoadingProxy {
    /**
     * Values of the def_image_gravity attribute; only GRAVITY_CENTER changes the layout.
     */
    private static final int GRAVITY_TOP_LEFT = 1;
    private static final int GRAVITY_CENTER = 2;
    private ImageView mAnimImage1;
    private ImageView mAnimImage2;
    private ImageView mAnimImage3;
    private ImageView mAnimImage4;
    private AnimatorSet mAnimSet;
    private View mChildView;
    private int mChildGravity;
    /**
     * Set only in onFinishInflate, which runs when this view is inflated from XML; a view built in
     * code keeps false, so startAnim does nothing.
     */
    private boolean mViewValid;

    OnRefreshCall mOnRefreshCall;

    public LoadingDefaultView(Context context) {
        super(context);
        addChildView(context, null, 0);
    }

    public LoadingDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChildView(context, attrs, 0);
    }

    public LoadingDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addChildView(context, attrs, defStyleAttr);
    }

    protected void addChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        mChildView = LayoutInflater.from(context).inflate(R.layout.loading_default_flash_view, this, false);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingDefaultImpl, defStyleAttr, 0);
            // An unset attribute defaults to 1, top-left. Without attrs the field stays 0, which
            // also falls back to normal LinearLayout layout.
            mChildGravity = array.getInt(R.styleable.LoadingDefaultImpl_def_image_gravity, 1);
            array.recycle();
        }
        addView(mChildView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers the child in this view's own bounds; for example, width 1000 and a 200 px child
        // give childLeft 400. A child larger than the view gets a negative offset and overhangs
        // both sides equally.
        if (mChildGravity == GRAVITY_CENTER) {
            int width = right - left;
            int height = bottom - top;
            int childLeft = (width - mChildView.getMeasuredWidth()) / 2;
            int childTop = (height - mChildView.getMeasuredHeight()) / 2;
            int childRight = childLeft + mChildView.getMeasuredWidth();
            int childBottom = childTop + mChildView.getMeasuredHeight();
            mChildView.layout(childLeft, childTop, childRight, childBottom);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches descendants, so it reaches the images inside the child inflated in
        // the constructor.
        mAnimImage1 = (ImageView) findViewById(R.id.load1);
        mAnimImage2 = (ImageView) findViewById(R.id.load2);
        mAnimImage3 = (ImageView) findViewById(R.id.load3);
        mAnimImage4 = (ImageView) findViewById(R.id.load4);
        mViewValid = true;
    }

    private void prepareAnims() {
        mAnimSet = new AnimatorSet();
        // Each image fades from full to half opacity in 500 ms and back (REVERSE, repeat count -1
        // means infinite). Start delays of 0, 100, 200 and 300 ms offset the four images into a
        // wave.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mAnimImage1, "alpha", 1f, 0.5f).setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mAnimImage2, "alpha", 1f, 0.5f).setDuration(500);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mAnimImage3, "alpha", 1f, 0.5f).setDuration(500);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mAnimImage4, "alpha", 1f, 0.5f).setDuration(500);

        animator1.setStartDelay(0);
        animator2.setStartDelay(100);
        animator3.setStartDelay(200);
        animator4.setStartDelay(300);

        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        animator4.setRepeatMode(ValueAnimator.REVERSE);

        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        animator3.setRepeatCount(-1);
        animator4.setRepeatCount(-1);
        mAnimSet.playTogether(animator1, animator2, animator3, animator4);
    }

    public void startAnim() {
        if (getVisibility() != View.VISIBLE || !mViewValid) {
            return;
        }
        if (mAnimSet == null) {
            prepareAnims();
        }
        // Guards against restarting a set that is already waiting out its start delay or running.
        if (mAnimSet.isRunning() || mAnimSet.isStarted()) {
            return;
        }
        mAnimSet.start();
    }

    public void stopAnim() {
        if (mAnimSet != null && (mAnimSet.isRunning() || mAnimSet.isStarted())) {
            // Listeners are removed before cancel and end so that no end or cancel callbacks fire
            // while stopping.
            mAnimSet.removeAllListeners();
            mAnimSet.cancel();
            mAnimSet.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any change away from VISIBLE stops the pulse; becoming visible again does not restart
        // it, so startAnim has to be called.
        if (visibility != View.VISIBLE) {
            stopAnim();
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshCall callback) {
        mOnRefreshCall = callback;
    }

    @Override
    public void setRefreshing(boolean value) {
        // The callback must be set through setOnRefreshListener beforehand, otherwise this throws
        // NullPointerException; it is invoked before the view becomes visible.
        if (value){
            mOnRefreshCall.onRefresh(RefreshManager.MODE_CIRCLE);
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }
}
