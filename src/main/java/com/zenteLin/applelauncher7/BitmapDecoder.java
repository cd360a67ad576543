package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;

/**
 * Turns a key (a cache name or a url) into a bitmap, or null when there is none.
 */
public interface BitmapDecoder
{
    Bitmap decode(String key);
}
