/*
 * Wraps view and resource calls that exist only on newer Android versions, doing nothing or
 * returning defaults on older ones.
 */
package com.zenteLin.applelauncher7.utils;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.AbsListView;

public class ViewUtils {
	
	/**
	 * Returns null below API 16 or when the id has no drawable.
	 */
	public static Drawable getDrawableForDensity(Resources res, int drawId, int density) {
		Drawable drawable = null;
		if (isJellyBeanOrLater()) {
			try {
				drawable = res.getDrawableForDensity(drawId, density);
			} catch (Resources.NotFoundException e) {
			}
		}
		return drawable;
	}
	
	/**
	 * iconInfo needs at least two slots: density goes in [0] and size in [1]; both are 0 below API
	 * 11.
	 */
	public static void getLauncherIconInfo(ActivityManager activityManager, int [] iconInfo) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			iconInfo[0] = activityManager.getLauncherLargeIconDensity();
			iconInfo[1] = activityManager.getLauncherLargeIconSize();
		} else {
			iconInfo[0] = 0;
			iconInfo[1] = 0;
		}
	}
	
	public static void setSingleChoice(AbsListView view) {
		if (isJellyBeanOrLater() && view != null) {
			view.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		}
	}
	
	/**
	 * The view must be non-null on API 16 and above, unlike setSingleChoice, which checks for
	 * null.
	 */
	public static void setItemCheckedCompat(AbsListView view, int position) {
		if (isJellyBeanOrLater()) {
			view.setItemChecked(position, true);
		}
	}

	/**
	 * Greater than ICE_CREAM_SANDWICH_MR1 (API 15) means API 16 or later.
	 */
	public static boolean isJellyBeanOrLater() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			return true;
		}
		return false;
	}

}
