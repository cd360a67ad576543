package com.zenteLin.applelauncher7.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * folderOpen is set while the grid grows, so the workspace does not close the folder mid-way;
 * the page dots are shown once it is full size.
 */
class FolderOpenAnimationListener implements Animation.AnimationListener {
    final FolderLayer folderLayer;

    FolderOpenAnimationListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        folderLayer.folderOpen = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        folderLayer.folderOpen = false;
        folderLayer.pageIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
