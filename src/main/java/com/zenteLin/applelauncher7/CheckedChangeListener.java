package com.zenteLin.applelauncher7;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final applesettings settings;

    CheckedChangeListener(applesettings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // This acts only while checkBoxReady is set and only on checking. Unchecking does
        // nothing.
        if (this.settings.checkBoxReady) {
            if (isChecked) {
                this.settings.goHome();
            }

        }
    }
}
