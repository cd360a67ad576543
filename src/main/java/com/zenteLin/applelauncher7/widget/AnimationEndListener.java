/*
 * Animation listener whose only action comes at the end: when the animation finishes it calls
 * TipOverlay.openInstructions, while the start and repeat callbacks do nothing.
 */
package com.zenteLin.applelauncher7.widget;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final TipView tipView;

    AnimationEndListener(TipView view) {
        this.tipView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TipOverlay.openInstructions();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
