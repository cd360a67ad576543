/*
 * Shows a toast whose message comes from a resource, using the settings activity as the context.
 * UpdateResultListener posts it to the settings handler.
 */
package com.zenteLin.applelauncher7;

import android.support.v7.appcompat.R;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final UpdateResultListener listener;

    ToastRunnable(UpdateResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        String message = this.listener.settings.getString(R.color.secondary_text_default_material_light);
        Toast.makeText(this.listener.settings, message, 2000).show();
    }
}
