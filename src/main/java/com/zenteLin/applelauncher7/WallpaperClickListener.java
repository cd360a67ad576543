/*
 * Opens the watch wallpaper preview for a tapped thumbnail, whose tag holds the picture id as a
 * String.
 */
package com.zenteLin.applelauncher7;

import android.content.Intent;
import android.view.View;

import com.zenteLin.applelauncher7.utils.Statistics;

class WallpaperClickListener implements View.OnClickListener {
    final applewallpapers activity;

    WallpaperClickListener(applewallpapers activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String picId = (String) view.getTag();
        // A view without a tag is ignored. The id reaches applewatchwallpapers through the
        // EXTRA_PIC_ID extra.
        if (picId != null) {
            Statistics.logEvent("WALLPAPER_INTERNAL_PREVIEW");
            Intent intent = new Intent();
            intent.setClass(this.activity, applewatchwallpapers.class);
            intent.putExtra(applewatchwallpapers.EXTRA_PIC_ID, picId);
            this.activity.startActivity(intent);
        }

    }
}
