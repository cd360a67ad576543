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
		// Re-adds the folder that closing created from a plain app item, after the delayed post.
		closeListener.workSpace.addItem(folder);
	}
}
