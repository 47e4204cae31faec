/*
 * Shows a one-time guide overlay over an activity's content view that hints the user to swipe a
 * ViewPager to its next page. Builder collects the activity, layout, label, ViewPager and
 * animation settings, and build() passes them to the constructor, which inflates the layout only
 * when all inputs are valid. show() attaches the overlay only while GuideSharedPrefHelper still
 * reports the label as needing a guide. It then runs an arrow nudge, then a two-step shake that
 * moves the container and scrolls the ViewPager together, then an endlessly repeating arrow nudge.
 * A touch on the overlay calls hide(), which stops the animations, restores the pager scroll,
 * detaches the overlay and marks the label as shown.
 */
package com.ss.android.basicapi.ui.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.android.basicapi.R;
import com.ss.android.basicapi.ui.util.app.DimenHelper;

public class GuideNextUtils {


    private Activity mActivity;
    private int mResId;
    private String mLabel;
    private ViewPager mViewPager;

    private GestureDetector mGestureDetector;
    /**
     * Package-private, so instances come from Builder.build(), which sets the animation fields
     * right after this returns; those fields are still zero while initGuideNextView runs.
     */
    GuideNextUtils(Activity activity, int resId, String label, ViewPager viewPager) {
        this.mActivity = activity;
        this.mResId = resId;
        this.mLabel = label;
        this.mViewPager = viewPager;
        initGuideNextView();
    }

    private ViewGroup mRootView;
    private View mGuildView;
    private ImageView mIvArrow;
    private RelativeLayout mRvViewGroup;
    /**
     * Prevents adding the overlay twice and makes hide() return early unless show() attached it.
     */
    private boolean mIsShowingGuild;

    private int mArrowDeltaDistance;
    private int mArrowDuration;
    private int mArrowRepeatCount;
    private ObjectAnimator mArrowAnimator;
    /**
     * Pager scroll offset captured when the shake starts; the shake scrolls relative to it and
     * hide() scrolls back to it.
     */
    private int mCurrentScrollX;

    private int mShakeDistance;
    private int mShakeDuration1;
    private int mShakeDuration2;
    private AnimatorSet mShakeAnimatorSet;


    private void setArrowDeltaDistance(int arrowDeltaDistance) {
        mArrowDeltaDistance = arrowDeltaDistance;
    }

    private void setArrowDuration(int arrowDuration) {
        mArrowDuration = arrowDuration;
    }

    private void setArrowRepeatCount(int arrowRepeatCount) {
        mArrowRepeatCount = arrowRepeatCount;
    }

    private void setShakeDistance(int shakeDistance) {
        this.mShakeDistance = shakeDistance;
    }

    private void setShakeDuration1(int shakeDuration1) {
        this.mShakeDuration1 = shakeDuration1;
    }

    private void setShakeDuration2(int shakeDuration2) {
        this.mShakeDuration2 = shakeDuration2;
    }


    private void initGuideNextView() {
        // Any invalid input leaves mGuildView and mRootView null, which makes both show() and
        // hide() return early.
        if (mActivity == null || mActivity.isFinishing() || mViewPager == null || mResId <= 0 || TextUtils.isEmpty(mLabel)) {
            return;
        }
        // The overlay is added to the activity's content frame so it covers the screen content.
        mRootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mGuildView = View.inflate(mActivity, mResId, null);
        initView();
        mGestureDetector = new GestureDetector(mGuildView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            // A touch down anywhere on the overlay dismisses it; returning false means the
            // detector does not claim the rest of the gesture.
            public boolean onDown(MotionEvent e) {
               hide();
                return false;
            }

        });
        mGuildView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector != null)
                 mGestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed by this listener, so the view's own
                // touch handling still runs.
                return false;
            }
        });

     }

    private void initView() {
        if (mGuildView != null) {
        // Both views are looked up by fixed ids, so the inflated layout must contain
        // rv_guide_container as a RelativeLayout and iv_guide_arrow as an ImageView.
        mRvViewGroup = (RelativeLayout) mGuildView.findViewById(R.id.rv_guide_container);
        mIvArrow = (ImageView) mGuildView.findViewById(R.id.iv_guide_arrow);
        }
    }

    public void show() {
        // Skipped when the label's guide was already dismissed, since hide() records that through
        // GuideSharedPrefHelper.
        if (mActivity == null || mActivity.isFinishing() || mIsShowingGuild || mGuildView == null || mRootView == null || !GuideSharedPrefHelper.getInstance(mActivity).needShowGuide(mLabel)) {
            return;
        }
        mRootView.addView(mGuildView);
        mIsShowingGuild = true;
        // The first arrow run uses a repeat count of 1, so it plays twice (out, back, out, back)
        // before its end listener starts the shake.
        doArrowAnimation(mArrowDeltaDistance, mArrowDuration, 1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                doShakeAnimation();
            }
        });
    }

    private void doArrowAnimation(int deltaDistance, int duration, int repeatCount, AnimatorListenerAdapter animatorListener) {
        // Makes the offset negative so the arrow moves left, never right; for example 20 becomes
        // -20 and the animation runs 0, -20, 0 pixels.
        if (deltaDistance > 0)
            deltaDistance *= -1;
        // Cancels any earlier arrow animation first so only one animator drives the arrow's
        // translation at a time.
        if (mArrowAnimator != null) {
            mArrowAnimator.cancel();
            mArrowAnimator = null;
        }
        mArrowAnimator = ObjectAnimator.ofFloat(mIvArrow, "translationX", 0, deltaDistance, 0);
        mArrowAnimator.setDuration(duration);
        // A repeat count of -1 equals ValueAnimator.INFINITE, which the shake's end listener uses
        // for the endless nudge.
        mArrowAnimator.setRepeatCount(repeatCount);
        if (animatorListener != null)
        mArrowAnimator.addListener(animatorListener);
        mArrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mArrowAnimator.start();
    }


    private void doShakeAnimation() {

        if (mShakeAnimatorSet != null) {
            mShakeAnimatorSet.cancel();
            mShakeAnimatorSet = null;
        }
        mShakeAnimatorSet = new AnimatorSet();
        // Captured before the animators start so both phases scroll relative to the same starting
        // offset.
        mCurrentScrollX = mViewPager.getScrollX();
        // Phase one slides the container left by mShakeDistance while valueAnimator1 scrolls the
        // pager right by the same amount, so the next page starts to peek in.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mRvViewGroup, "translationX", 0, mShakeDistance * -1);
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0, 1f);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mViewPager != null) {
                    Float value = (Float) animation.getAnimatedValue();
                    // With a shake distance of 120 px and a captured scroll of 0, an animated
                    // value of 0.5 scrolls the pager to 60 px.
                    mViewPager.scrollTo((int) (value * mShakeDistance) + mCurrentScrollX, 0);
                }
            }
        });
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(mShakeDuration1);
        animatorSet1.play(objectAnimator1).with(valueAnimator1);
        animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());

        // Phase two runs the same motion in reverse, returning the container to zero translation
        // and the pager to mCurrentScrollX.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mRvViewGroup, "translationX", mShakeDistance * -1, 0);
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(1f, 0);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mViewPager != null) {
                    Float value = (Float) animation.getAnimatedValue();
                    mViewPager.scrollTo((int) (value * mShakeDistance) + mCurrentScrollX, 0);
                }
            }
        });
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(objectAnimator2).with(valueAnimator2);
        animatorSet2.setDuration(mShakeDuration2);
        animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());

        // The return phase starts only after the outward phase finishes; each phase keeps its own
        // duration, defaulting to 600 ms out and 300 ms back.
        mShakeAnimatorSet.play(animatorSet1).before(animatorSet2);
        mShakeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the shake completes, the arrow nudges left and back repeatedly until
                // hide() cancels it.
                doArrowAnimation(mArrowDeltaDistance, mArrowDuration, -1, null);
            }
        });
        mShakeAnimatorSet.start();
    }


    public void hide() {
        if (mActivity == null || mActivity.isFinishing() || !mIsShowingGuild || mRootView == null || mGuildView == null) {
            return;
        }
        // Stops the arrow whether it is in its first run or its endless loop.
        if (mArrowAnimator != null) {
            mArrowAnimator.cancel();
        }
        if (mShakeAnimatorSet != null && mShakeAnimatorSet.isRunning()) {
            // Listeners are removed before cancel because cancel also delivers onAnimationEnd,
            // which would otherwise start the endless arrow animation after the overlay is gone.
            mShakeAnimatorSet.removeAllListeners();
            mShakeAnimatorSet.cancel();
            if (mViewPager != null) {
                // Puts the pager back where it was when the shake began, since a cancelled shake
                // can leave it partly scrolled.
                mViewPager.scrollTo(mCurrentScrollX, 0);
            }
        }
        if (mGuildView.getParent() != null) {

            ((ViewGroup) mGuildView.getParent()).removeView(mGuildView);
        }
        mIsShowingGuild = false;
        // Recording the dismissal makes later show() calls for this label return early.
        GuideSharedPrefHelper.getInstance(mActivity).disableShowGuide(mLabel);
    }



    /**
     * Marks a label's guide as already shown without building or displaying anything; a null
     * context or empty label is ignored.
     */
    public static void disableHint(Context context, String label){
        if (context != null && !TextUtils.isEmpty(label)){
            GuideSharedPrefHelper.getInstance(context).disableShowGuide(label);
        }
    }
    public static class Builder {

        private Activity mActivity;
        private int mResId;
        private String mLabel;
        private ViewPager mViewPager;

        /**
         * Defaults: a 20 dp arrow nudge over 1200 ms and a 40 dp shake, with dp values converted
         * through DimenHelper.dp2px.
         */
        private int mArrowDeltaDistance = DimenHelper.dp2px(20);
        private int mArrowDuration = 1200;
        private int mArrowRepeatCount = 1;
        private int mShakeDistance = DimenHelper.dp2px(40);
        private int mShakeDuration1 = 600;
        private int mShakeDuration2 = 300;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder setViewPager(ViewPager viewPager) {
            this.mViewPager = viewPager;
            return this;
        }

        public Builder setResId(int resid){
            this.mResId = resid;
            return this;
        }

        public Builder setLabel(String label) {
            this.mLabel = label;
            return this;
        }

        public Builder setArrowDeltaDistance(int arrowDeltaDistance) {
            this.mArrowDeltaDistance = arrowDeltaDistance;
            return this;
        }

        public Builder setArrowDuration(int arrowDuration) {
            this.mArrowDuration = arrowDuration;
            return this;
        }

        public Builder setArrowRepeatCount(int arrowRepeatCount) {
            this.mArrowRepeatCount = arrowRepeatCount;
            return this;
        }

        public Builder setShakeDistance(int shakeDistance) {
            this.mShakeDistance = shakeDistance;
            return this;
       }

       public Builder setShakeDuration1(int shakeDuration1) {
            this.mShakeDuration1 = shakeDuration1;
            return this;
        }

        public Builder setShakeDuration2(int shakeDuration2) {
            this.mShakeDuration2 = shakeDuration2;
            return this;
        }

        /**
         * The constructor returns an instance even when inputs are invalid, and such an instance
         * never shows; the setters are applied afterwards, so they take effect from the first
         * show().
         */
        public GuideNextUtils build() {
            GuideNextUtils guideUtils = new GuideNextUtils(mActivity, mResId, mLabel, mViewPager);
            guideUtils.setArrowDeltaDistance(mArrowDeltaDistance);
            guideUtils.setArrowDuration(mArrowDuration);
            guideUtils.setArrowRepeatCount(mArrowRepeatCount);
            guideUtils.setShakeDistance(mShakeDistance);
            guideUtils.setShakeDuration1(mShakeDuration1);
            guideUtils.setShakeDuration2(mShakeDuration2);
            return guideUtils;
        }
    }
}
