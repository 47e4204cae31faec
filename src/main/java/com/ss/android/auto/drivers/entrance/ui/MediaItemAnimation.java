/*
 * Builds and runs a vertical slide for one list item view. The two-argument constructor creates a
 * float ValueAnimator from start to end, the with-methods configure it and set the target, and
 * build attaches a listener that writes each animated value to the target's translationY and then
 * starts the animator. The constructor reads duration while it is still 0, so the real duration
 * takes effect only through withDuration. preAnimateAddImpl and animateAddImpl are a separate
 * path: the first moves a holder's view to an offset, and the second animates it back to zero
 * using the stored duration and interpolator.
 */
package com.ss.android.auto.drivers.entrance.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

public class MediaItemAnimation {

    private View targetView;
    private Interpolator interpolator; // 插值器
    private int duration; // 动画时长
    private int milliSecond; // 延迟时间
    private ValueAnimator animator;
    private float startY;


    /**
     * Needs the animator that only the two-argument constructor creates.
     */
    public void build() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 将当前动画值作为目标视图的纵向位移
                if (targetView != null) {
                    float value = (float) animation.getAnimatedValue();
                    targetView.setTranslationY(value);
                }
            }
        });
        animator.start();
    }


    public MediaItemAnimation() {
    }

    public MediaItemAnimation(float start, float end) {
        interpolator = new AccelerateInterpolator();
        animator = ValueAnimator.ofFloat(start, end).setDuration(duration);
        animator.setInterpolator(interpolator);
        this.startY = start;
    }

    public MediaItemAnimation withTarget(View view) {
        this.targetView = view;
        // A positive start is applied at once, so the view already sits at its start offset while
        // the delayed animation waits; a start of 0 or less leaves the view where it is.
        if (this.targetView != null && this.startY > 0) {
            ViewCompat.setTranslationY(this.targetView, startY);
        }
        return this;
    }

    public MediaItemAnimation withDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
        return this;
    }

    public MediaItemAnimation withDelay(int millsencond) {
        if (animator != null) {
            animator.setStartDelay(millsencond);
        }
        this.milliSecond = millsencond;
        return this;
    }

    public MediaItemAnimation withInterpolator(Interpolator interpolator) {
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
        this.interpolator = interpolator;
        return this;
    }

    public void preAnimateAddImpl(final RecyclerView.ViewHolder holder, int offsetY) {
        ViewCompat.setTranslationY(holder.itemView, offsetY);
    }

    public void animateAddImpl(final RecyclerView.ViewHolder holder, int offsetY) {
        ViewCompat.animate(holder.itemView)
                .translationY(0)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
    }

}
