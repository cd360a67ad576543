package com.zenteLin.applelauncher7;

/**
 * Posted once the wallpaper list knows the url: loads it into the preview through the
 * activity's ImageLoader.
 */
class ImageLoadTask implements Runnable
{
    final WallpaperLoadListener listener;
    private final String url;

    ImageLoadTask(WallpaperLoadListener listener, String url)
    {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run()
    {
        applewatchwallpapers activity = this.listener.activity;
        if(activity.imageLoader == null) activity.imageLoader = new ImageLoader();
        activity.imageLoader.loadBitmap(this.url, activity.imageListener);
    }
}
