/*
 * Worker thread that runs UpdateChecker.checkVersion, keeping its blocking network request off the
 * caller's thread.
 */
package com.zenteLin.applelauncher7.utils;

import android.content.Context;

class UpdateThread extends Thread {

	final UpdateChecker owner;
	private final Context context;

	UpdateThread(UpdateChecker updateManager, Context context) {
		owner = updateManager;
		this.context = context;
	}

	@Override
	public void run() {
		owner.checkVersion(context);
	}
}
