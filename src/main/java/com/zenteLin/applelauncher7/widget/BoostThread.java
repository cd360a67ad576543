package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.utils.TaskUtil;

class BoostThread extends Thread {
	final BoostItemView owner;

	BoostThread(BoostItemView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The boost runs on this thread, and the result is reported through gaugeHandler as
		// message 4.
		this.owner.boostResult = TaskUtil.killBackgroundApps(this.owner.context);
		this.owner.gaugeHandler.post(new BoostDoneNotifier(this));
	}
}
