/*
 * Background thread that loads wallpaper info for its owning loader. It then either notifies a
 * waiting callback once and clears it, or, when no callback is waiting, downloads every listed
 * picture.
 */
package com.zenteLin.applelauncher7.data;

import android.content.Context;

class WallpaperDownloadThread extends Thread {
		private final Context context;
		final WallpaperLoader owner;
		
		WallpaperDownloadThread(WallpaperLoader loader, Context context) {
			super();
			owner = loader;
			this.context = context;
		}
		
		@Override
		public void run() {
			owner.loadWallpaperInfos(context);
			WallpaperCallback callback = owner.callback;
			if(callback != null){
				callback.onWallpapersReady();
				owner.callback = null;
			}else{
				owner.downloadPics();
			}				
		}
}
