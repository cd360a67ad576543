/*
 * Notified once WallpaperLoader has finished loading wallpaper info on its background thread.
 */
package com.zenteLin.applelauncher7.data;

public interface WallpaperCallback {
	void onWallpapersReady();
}
