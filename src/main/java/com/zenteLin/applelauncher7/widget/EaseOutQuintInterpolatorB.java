package com.zenteLin.applelauncher7.widget;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolatorB implements Interpolator {
    EaseOutQuintInterpolatorB() {
    }

    /**
     * Quintic ease-out, 1 + (x - 1)^5: 0 gives 0, 0.5 gives 0.96875, 1 gives 1.
     */
    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0f;
        return (t * (t * t * t * t)) + 1.0f;
    }
}
