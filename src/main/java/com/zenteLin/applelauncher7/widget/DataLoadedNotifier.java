package com.zenteLin.applelauncher7.widget;

class DataLoadedNotifier implements Runnable {
	final DataLoadThread loader;

	DataLoadedNotifier(DataLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// Message 4 is the data-load report that cases 3/4 count toward finishing.
		loader.owner.gaugeHandler.sendEmptyMessage(4);
	}
}
