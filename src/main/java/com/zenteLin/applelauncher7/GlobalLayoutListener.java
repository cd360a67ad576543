/*
 * On every global layout pass, repositions the overlay against this app's row and the always
 * button. ResolveListAdapter sets that row as selfView.
 */
package com.zenteLin.applelauncher7;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    appleintroduction activity;
    final appleintroduction outer;

    GlobalLayoutListener(appleintroduction outer, appleintroduction activity) {
        super();
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        appleintroduction.positionOverlay(this.activity, this.outer.selfView, this.outer.alwaysButton);
    }
}
