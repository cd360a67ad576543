package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.data.FolderInfo;

class FolderUpdateRunnable2 implements Runnable {
	final CloseAnimationListener closeListener;
	private final FolderInfo folder;

	FolderUpdateRunnable2(CloseAnimationListener closeListener, FolderInfo folder) {
		this.closeListener = closeListener;
		this.folder = folder;
	}

	@Override
	public void run() {
		// Saves the folder that closing created from a plain app item, after the delayed post; its
		// icon is already on the page.
		closeListener.workSpace.addItemAsync(folder);
	}
}
