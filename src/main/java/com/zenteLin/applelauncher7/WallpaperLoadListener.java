/*
 * Once the wallpaper data is ready, fetches the URL for the activity's picId and posts an
 * ImageLoadTask for it on the activity handler.
 */
package com.zenteLin.applelauncher7;

import com.zenteLin.applelauncher7.data.WallpaperCallback;
import com.zenteLin.applelauncher7.data.WallpaperLoader;

class WallpaperLoadListener implements WallpaperCallback {
    final applewatchwallpapers activity;

    WallpaperLoadListener(applewatchwallpapers activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onWallpapersReady() {
        WallpaperLoader loader = WallpaperLoader.getInstance();
        String url = loader.getWallpaperUrl(this.activity.picId, this.activity.wallpaperCallback);
        // When the URL is null, no task is posted.
        if (url != null) {
            this.activity.handler.post(new ImageLoadTask(this, url));
        }

    }
}
