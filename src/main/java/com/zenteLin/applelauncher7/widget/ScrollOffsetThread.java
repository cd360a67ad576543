package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.utils.TaskUtil;

class ScrollOffsetThread extends Thread {
	final AppIconItem owner;

	ScrollOffsetThread(AppIconItem owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Progress is copied only when it changed. No redraw is posted when tick returns true.
		if (this.owner.progress != TaskUtil.getInstance().usedPercent) {
			this.owner.progress = TaskUtil.getInstance().usedPercent;
			if (!this.owner.scrollTimer.tick()) {
				this.owner.scrollHandler.post(new ScrollInvalidateRunnable(this));
			}
		}
	}
}
