/*
 * Runnable posted to UpdateChecker's Handler so the update dialog is built on the thread that owns
 * that Handler rather than on the network thread.
 */
package com.zenteLin.applelauncher7.utils;

import android.content.Context;

class ShowDialogTask implements Runnable {
	final UpdateChecker owner;
	private final Context context;

	ShowDialogTask(UpdateChecker updateManager, Context context) {
		owner = updateManager;
		this.context = context;
	}

	@Override
	public void run() {
		owner.showUpdateDialog(context);
	}
}
