package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;

/**
 * Told of a delivered bitmap together with the object the request was made for (null if that
 * object is gone).
 */
public interface ImageReadyListener
{
    void onImageReady(Object target, Bitmap bitmap);
}
