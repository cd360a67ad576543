package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.utils.TaskUtil;

class DataLoadThread extends Thread {
	final AppIconItem owner;

	DataLoadThread(AppIconItem owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Prefs are loaded on this thread, and the result is reported through scrollHandler as
		// message 4.
		this.owner.prefs = TaskUtil.loadPrefs(this.owner.context);
		this.owner.scrollHandler.post(new DataLoadedNotifier(this));
	}
}
