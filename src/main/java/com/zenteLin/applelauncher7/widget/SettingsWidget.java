/*
 * Launcher item that opens the applesettings screen. init sizes the icon with ScreenMetrics and
 * loads a fixed drawable, and it stores the same bitmap in the item's AppInfo so the view and the
 * model hold one icon. A tap outside edit mode starts the activity and applies the item's
 * transition if one is set. It then clears the listener's drag state for this item and logs
 * SETTING_CLICK.
 */
package com.zenteLin.applelauncher7.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.applesettings;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.AppRepository;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.Statistics;

public class SettingsWidget extends ItemView {
    public SettingsWidget(Context context, AppInfo appInfo) {
        super(context, appInfo);
        init(context);
    }

    private void init(Context context) {
        this.iconWidth = ScreenMetrics.getBitmapWidth();
        this.iconHeight = ScreenMetrics.getBitmapHeight();
        this.icon = AppRepository.loadBitmap(R.drawable.abc_list_longpressed_holo);
        this.info.icon = this.icon;
    }

    @Override
    public void handleTap(int x, int y) {
        // Taps are ignored in edit mode, so moving items around does not launch the screen.
        if (!this.listener.isEditMode()) {
            Intent i = new Intent();
            i.setClass(this.context, applesettings.class);
            this.context.startActivity(i);
            // The transition is overridden only when both animation ids are nonzero. The cast
            // requires the context to be an Activity.
            if (!(this.enterAnim == 0 || this.exitAnim == 0)) {
                ((Activity) this.context).overridePendingTransition(this.enterAnim, this.exitAnim);
            }
            this.listener.clearDragState(this);
            Statistics.logEvent("SETTING_CLICK");
        }
    }
}
