package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.data.FolderInfo;

class FolderUpdateRunnable implements Runnable {
	final CloseAnimationListener closeListener;
	private final FolderInfo folder;

	FolderUpdateRunnable(CloseAnimationListener closeListener, FolderInfo folder) {
		this.closeListener = closeListener;
		this.folder = folder;
	}

	@Override
	public void run() {
		// Saves the closed folder, its title and items as its icon now shows them, after the
		// delayed post; a folder that closing made from a plain app item is saved the same way.
		closeListener.workSpace.saveFolderAsync(folder);
	}
}
