package com.zenteLin.applelauncher7.widget;

import android.view.animation.Animation;

/**
 * folderOpen is set while the grid shrinks onto the icon, so a second close is ignored until it
 * ends.
 */
class FolderCloseAnimationListener implements Animation.AnimationListener {
    final FolderLayer folderLayer;

    FolderCloseAnimationListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        folderLayer.folderOpen = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        folderLayer.folderOpen = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
