package com.zenteLin.applelauncher7.widget;

class BoostDoneNotifier implements Runnable {
	final BoostThread boostThread;

	BoostDoneNotifier(BoostThread boostThread) {
		this.boostThread = boostThread;
	}

	@Override
	public void run() {
		// Message 4 is the boost report that cases 3/4 count toward finishing.
		boostThread.owner.gaugeHandler.sendEmptyMessage(4);
	}
}
