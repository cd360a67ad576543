package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;
import android.view.View;

import com.zenteLin.applelauncher7.utils.ScreenMetrics;

/**
 * The preview's listener: asks for the screen size, shows the delivered bitmap and keeps it for
 * the set button.
 */
class WallpaperImageListener implements ImageListener
{
    final applewatchwallpapers activity;

    WallpaperImageListener(applewatchwallpapers activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        if(this.activity.progressBar != null) this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Size getSize()
    {
        return new Size(ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenHeight());
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap)
    {
        this.activity.imageView.setImageBitmap(bitmap);
        this.activity.bitmap = bitmap;
        if(this.activity.progressBar != null) this.activity.progressBar.setVisibility(View.GONE);
    }
}
