/*
 * Callback for an image load: a start notice, the wanted size, and the loaded bitmap with its URL.
 */
package com.zenteLin.applelauncher7;

import android.graphics.Bitmap;

public interface ImageListener
{
    public void onStart();
    public Size getSize();
    void onLoaded(String url, Bitmap bitmap);
}
