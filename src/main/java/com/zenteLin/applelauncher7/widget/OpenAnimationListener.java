/*
 * When the folder-open animation ends, marks the workspace as inside an open folder, hides the
 * page container and bottom bar, stops their shaking, and records where the opened item's icon
 * lies.
 */
package com.zenteLin.applelauncher7.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;

class OpenAnimationListener implements Animation.AnimationListener {
	final WorkSpace workSpace;

	OpenAnimationListener(WorkSpace workSpace) {
		this.workSpace = workSpace;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		workSpace.inFolder = true;
		workSpace.folderAnimating = false;
		workSpace.pageContainer.setVisibility(View.INVISIBLE);
		workSpace.bottomBar.setVisibility(View.INVISIBLE);
		workSpace.focusPage.setShakingMode(false);
		workSpace.bottomBar.setShakingMode(false);
		ItemView item = workSpace.startItem;
		Rect bounds = ItemView.computeIconBounds(item.context, item.getBounds());
		// The icon bounds are shifted by the workspace offsets; for example, a left edge of 10
		// with offsetX 5 gives 15.
		workSpace.startRect = new Rect(bounds.left + workSpace.offsetX, bounds.top + workSpace.offsetY, bounds.right + workSpace.offsetX, bounds.bottom + workSpace.offsetY);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
