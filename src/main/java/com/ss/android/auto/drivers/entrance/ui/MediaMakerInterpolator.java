/*
 * Damped sine easing that returns 0 at input 0 and 1 at input 1, overshooting in between; with
 * factor 0.8, input 0.4 gives 0.0625 × sin(π/2) + 1 = 1.0625.
 */
package com.ss.android.auto.drivers.entrance.ui;

import android.view.animation.Interpolator;

/**
 * 带回弹效果的插值器
 */
public class MediaMakerInterpolator implements Interpolator {

    private float factor;

    public MediaMakerInterpolator() {
        this.factor = 0.8f;
    }

    public MediaMakerInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2.0f, -10.0f * input) *
                Math.sin((input - factor / 4.0f) * (2.0f * Math.PI) / factor) + 1.0f);
    }

}
