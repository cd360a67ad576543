package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.utils.TaskUtil;

class GaugeRefreshThread extends Thread {
	final BoostItemView owner;

	GaugeRefreshThread(BoostItemView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Progress is copied only when it changed. No redraw is posted while off the page.
		if (this.owner.progress != TaskUtil.getInstance().usedPercent) {
			this.owner.progress = TaskUtil.getInstance().usedPercent;
			if (!this.owner.pageCheck.isOffPage()) {
				this.owner.gaugeHandler.post(new GaugeRedrawRunnable(this));
			}
		}
	}
}
