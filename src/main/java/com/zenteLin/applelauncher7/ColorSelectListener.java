/*
 * Handles a choice in the text color list: it maps the row index to a color, logs an analytics
 * event, and saves the color both in the settings field and in preferences.
 */
package com.zenteLin.applelauncher7;

import com.zenteLin.applelauncher7.utils.Statistics;
import com.zenteLin.applelauncher7.utils.SystemUtils;

class ColorSelectListener implements OnItemSelectedListener {
    final applesettings settings;

    ColorSelectListener(applesettings settings) {
        this.settings = settings;
    }

    @Override
    public void onItemSelected(int index) {
        // An index past the end of colorValues is ignored, so nothing is logged or saved.
        if (index < this.settings.colorValues.length) {
            int color = this.settings.colorValues[index];
            if (color == applesettings.COLOR_DARK) {
                Statistics.logEvent("SETTING_TEXT_COLOR_WHITE");
            } else {
                Statistics.logEvent("SETTING_TEXT_COLOR_BLACK");
            }

            this.settings.selectedColor = color;
            SystemUtils.putPrefInt(this.settings, applesettings.TEXT_COLOR_KEY, color);
        }

    }
}
