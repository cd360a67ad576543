/*
 * Animation listener that chains the tip's two fades: when the title's fade-in ends, it starts the
 * message fade on the same TipView, and ignores start and repeat.
 */
package com.zenteLin.applelauncher7.widget;

import android.view.animation.Animation;

class TipFadeListener implements Animation.AnimationListener {
    final TipView tipView;

    TipFadeListener(TipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Fade in the message once the title has faded in
        tipView.fadeInMessage();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
