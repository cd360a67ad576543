package com.zenteLin.applelauncher7;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One row of the guide's list: the resolved activity, its label, the subtitle shown when labels
 * repeat, and the icon once IconLoadTask has loaded it.
 */
final class ResolvedEntry
{
    ResolveInfo resolveInfo;
    CharSequence displayLabel;
    CharSequence extendedInfo;
    Drawable icon;
    Intent origIntent;
    final appleintroduction activity;

    ResolvedEntry(appleintroduction activity, ResolveInfo resolveInfo, CharSequence displayLabel, CharSequence extendedInfo, Intent origIntent)
    {
        this.activity = activity;
        this.resolveInfo = resolveInfo;
        this.displayLabel = displayLabel;
        this.extendedInfo = extendedInfo;
        this.origIntent = origIntent;
    }
}
