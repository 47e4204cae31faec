/*
 * Loads a Lottie animation from an asset and loops it once it has loaded; pull progress can then
 * freeze the animation on a frame taken from the fractional part of the progress value. Each
 * constructor calls init, and the load callback sets the flag that every other method checks, so
 * calls made before the composition arrives do nothing. The framework's startAnimation and
 * clearAnimation are redirected to start or cancel the Lottie playback instead.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class PullLoadingView extends LottieAnimationView {


    private static final String TAG = "PullLoadingView";
    private static final String ANIMATION_FILE = "pull_loading_view.json";

    /**
     * Set only in the load callback, and it is never cleared; it guards the progress and playback
     * methods until a composition exists.
     */
    private boolean mIsSetComposition;

    public PullLoadingView(Context context) {
        super(context, null);
        init();
    }

    public PullLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init() {
        try {
            // The listener runs when loading completes, so the view starts in the unloaded state.
            LottieComposition.Factory.fromAssetFileName(getContext(), ANIMATION_FILE, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    setComposition(composition);
                    Log.i(TAG, "setComposition");
                    mIsSetComposition = true;
                    loop(true);
                    playAnimation();
                }
            });
        } catch (IllegalStateException e) {
            Log.e(TAG, "can find animation file = " + ANIMATION_FILE);
        }
    }

    public void setPullProgress(float originProgress) {
        if (mIsSetComposition) {
            // Stops the looping playback so that the manually set progress is what stays on
            // screen.
            if (isAnimating()) {
                cancelAnimation();
            }

            // Keeps only the fractional part, so 2.3 gives about 0.3 and the animation repeats for
            // every whole unit of pull. Negative input keeps its sign, so -1.3 gives -0.3, which
            // is clamped to 0 below.
            float replaceProcess = originProgress - (int) originProgress;

            if (replaceProcess > 1) {
                replaceProcess = 1;
            } else if (replaceProcess < 0) {
                replaceProcess = 0;
            }

            Log.i(TAG, "replace process = " + replaceProcess);

            setProgress(replaceProcess);
        }
    }

    public void setTheme(boolean isNightTheme) {

    }

    /**
     * The passed Animation is ignored; looping Lottie playback restarts only when the composition
     * is loaded and nothing is playing.
     */
    @Override
    public void startAnimation(Animation animation) {
        if (mIsSetComposition && !isAnimating()) {
            Log.i(TAG, "startAnimation");
            loop(true);
            playAnimation();
        }
    }

    /**
     * Cancels Lottie playback instead of clearing a view animation, and only when the composition
     * is loaded and running.
     */
    @Override
    public void clearAnimation() {
        if (mIsSetComposition && isAnimating()) {
            Log.i(TAG, "clearAnimation");
            cancelAnimation();
        }
    }
}
