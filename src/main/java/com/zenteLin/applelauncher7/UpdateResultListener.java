/*
 * Reacts to an update check result. Only STATUS_LATEST shows the toast, which is posted through
 * the settings handler so it runs on that handler's thread.
 */
package com.zenteLin.applelauncher7;

import com.zenteLin.applelauncher7.utils.UpdateChecker;
import com.zenteLin.applelauncher7.utils.UpdateListener;

class UpdateResultListener implements UpdateListener {
    final applesettings settings;

    UpdateResultListener(applesettings settings) {
        this.settings = settings;
    }

    @Override
    public void onResult(int status) {
        if (status == UpdateChecker.STATUS_LATEST) {
            this.settings.handler.post(new ToastRunnable(this));
        }

    }
}
