package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;

/**
 * Works on a loaded bitmap before it is cached. ImageLoader also keys its per-owner caches by
 * the processor.
 */
public interface BitmapProcessor
{
    Bitmap process(Bitmap bitmap);
}
