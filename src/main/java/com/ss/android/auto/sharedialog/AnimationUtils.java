/*
 * Builds alpha and translation animators for a view and returns them unstarted, so the caller must
 * call start(). Alpha, translationX and translationY each keep one ObjectAnimator cached on the
 * view under its own tag key. Each later call cancels and reconfigures that cached animator rather
 * than creating another. The shake animator is new on every call. isAnimating and cancelAnimation
 * look only at the view's plain tag.
 */
package com.ss.android.auto.sharedialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class AnimationUtils {
    /**
     * Fade duration in milliseconds; the translation overloads without a duration pass the same
     * value as the literal 260.
     */
    public static final long DEFAULT_DURATION = 260;
    /**
     * One decelerating interpolator instance is reused by every cached alpha and translation
     * animator.
     */
    private static final Interpolator sInterpolator = new DecelerateInterpolator();

    private AnimationUtils() {
    }

    public static Animator animateFadeIn(View view) {
        return animateFadeIn(view, null);
    }

    public static Animator animateFadeIn(View view, long duration) {
        return animateAlpha(view, 0.0f, 1.0f, duration, null);
    }

    public static Animator animateFadeIn(View view, Animator.AnimatorListener listener) {
        return animateAlpha(view, 0.0f, 1.0f, DEFAULT_DURATION, listener);
    }

    public static Animator animateFadeInFromCurrent(View view) {
        return animateAlpha(view, view.getAlpha(), 1.0f, DEFAULT_DURATION, null);
    }

    public static Animator animateFadeOut(View view) {
        return animateFadeOut(view, null);
    }

    public static Animator animateFadeOut(View view, long duration) {
        return animateAlpha(view, 1.0f, 0.0f, duration, null);
    }

    public static Animator animateFadeOut(View view, Animator.AnimatorListener listener) {
        return animateAlpha(view, 1.0f, 0.0f, DEFAULT_DURATION, listener);
    }

    public static Animator animateFadeOutFromCurrent(View view) {
        return animateAlpha(view, view.getAlpha(), 0.0f, DEFAULT_DURATION, null);
    }

    /**
     * Returns the animator cached under the alpha tag, creating and storing it on first use, so
     * repeated fades on one view share one animator; for example animateFadeInFromCurrent on a
     * view at alpha 0.4 sets the range to 0.4 to 1.0 over 260 ms.
     */
    public static Animator animateAlpha(View view, float start, float end, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animation = (ObjectAnimator) view.getTag(R.id.view_animation_alpha_tag);
        if (animation == null) {
            animation = ObjectAnimator.ofFloat(view, "alpha", start, end);
            view.setTag(R.id.view_animation_alpha_tag, animation);
        } else {
            animation.setStartDelay(0);
        }
        // Listeners are dropped before the cancel below, so the previous fade's listeners get no
        // cancel or end callback and only the new listener stays attached.
        animation.removeAllListeners();
        if (animation.isRunning()) {
            animation.cancel();
        }
        if (listener != null) {
            animation.addListener(listener);
        }
        // Replaces the range given when the animator was created, so a cached animator takes this
        // call's start and end.
        animation.setFloatValues(start, end);
        animation.setInterpolator(sInterpolator);
        animation.setDuration(duration);

        return animation;
    }

    public static Animator animateTransX(View view, int start, int end) {
        return animateTransX(view, start, end, 260);
    }

    /**
     * Unlike animateAlpha, listeners are cleared only when the animator is running, and only after
     * cancel, so they still receive its cancel and end callbacks; an idle cached animator keeps
     * any listeners callers added.
     */
    public static Animator animateTransX(View view, int start, int end, long duration) {
        ObjectAnimator animation = (ObjectAnimator) view.getTag(R.id.view_animation_transX_tag);
        if (animation == null) {
            animation = ObjectAnimator.ofFloat(view, "translationX", start, end);
            view.setTag(R.id.view_animation_transX_tag, animation);
        } else {
            animation.setStartDelay(0);
        }
        if (animation.isRunning()) {
            animation.cancel();
            animation.removeAllListeners();
        }
        animation.setFloatValues(start, end);
        animation.setInterpolator(sInterpolator);
        animation.setDuration(duration);
        return animation;
    }

    public static Animator animateTransY(View view, int start, int end) {
        return animateTransY(view, start, end, 260);
    }

    public static Animator animateTransY(View view, int start, int end, long duration) {
        ObjectAnimator animation = (ObjectAnimator) view.getTag(R.id.view_animation_transY_tag);
        if (animation == null) {
            animation = ObjectAnimator.ofFloat(view, "translationY", start, end);
            view.setTag(R.id.view_animation_transY_tag, animation);
        } else {
            animation.setStartDelay(0);
        }
        if (animation.isRunning()) {
            animation.cancel();
            animation.removeAllListeners();
        }
        animation.setFloatValues(start, end);
        animation.setInterpolator(sInterpolator);
        animation.setDuration(duration);
        return animation;
    }

    public static Animator animateShake(View view) {
        // Converts 5 dp to whole pixels; at a density of 3 this gives 15 px.
        int maxTranslation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, view.getResources().getDisplayMetrics());

        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", 0, -maxTranslation);
        // The cycle interpolator swings the 0 to -max range as a sine five times over 600 ms, so
        // the view moves between -max and +max and ends back at 0.
        translation.setInterpolator(new CycleInterpolator(5));
        translation.setDuration(600);
        return translation;
    }

    /**
     * Reads the untagged view tag and casts it to Animator; a non-null tag of another type throws
     * ClassCastException.
     */
    public static boolean isAnimating(View view) {
        return view.getTag() != null && ((Animator)view.getTag()).isRunning();
    }

    public static void cancelAnimation(View view) {
        if (isAnimating(view)) {
            ((Animator)view.getTag()).removeAllListeners();
            ((Animator)view.getTag()).cancel();
        }
    }
}
