/*
 * Caches the screen size and several resource-derived pixel sizes in static fields so layout code
 * can read them without a Context. init must run before any getter; until then every getter
 * returns 0. Each getter returns one cached value, often under a name unlike its field's, e.g. the
 * folder sizes come from the four slide dimensions.
 */
package com.zenteLin.applelauncher7.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.appcompat.R;
import android.util.Log;

public class ScreenMetrics {
	private static int screenWidth;
	private static int screenHeight;
	
	private static int dimenSlideOutBottom;
	private static int dimenSlideOutTop;
	private static int dimenSlideInBottom;
	private static int dimenSlideInTop;
	private static int bitmapWidth;
	private static int bitmapHeight;
	private static int integerSearchHint;
	private static int integerSearchClear;
	private static int unitWidth;
	private static int integerSearchQuery;
	private static int seekbarThumbWidth;
	private static int spinnerWidth;
	
	static String tag = ScreenMetrics.class.getSimpleName();

	public static int getTitleBubbleWidth() {
		return seekbarThumbWidth;
	}

	
	/**
	 * Reads the display metrics and resources once; calling it again, for instance after a
	 * rotation, overwrites every cached value.
	 */
	public static void init(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		Log.e(tag, "init mScreenWidth=" + screenWidth + ", mScreenHeight=" + screenHeight + ", dpi=" + dpi);
		dimenSlideInBottom = context.getResources().getDimensionPixelSize(R.anim.abc_slide_in_bottom);
		dimenSlideInTop = context.getResources().getDimensionPixelSize(R.anim.abc_slide_in_top);
		dimenSlideOutBottom = context.getResources().getDimensionPixelSize(R.anim.abc_slide_out_bottom);
		dimenSlideOutTop = context.getResources().getDimensionPixelSize(R.anim.abc_slide_out_top);
		integerSearchQuery = context.getResources().getInteger(com.daasuu.ei.R.string.abc_searchview_description_query);
		// The drawable must be a BitmapDrawable, otherwise the cast throws ClassCastException and
		// init stops before the remaining fields are set.
		Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_ic_go_search_api_mtrl_alpha)).getBitmap();
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		Bitmap titleBubble = ((BitmapDrawable) context.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_seekbar_thumb_material)).getBitmap();
		seekbarThumbWidth = titleBubble.getWidth();
		Bitmap messageBubble = ((BitmapDrawable) context.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_spinner_mtrl_am_alpha)).getBitmap();
		spinnerWidth = messageBubble.getWidth();
		integerSearchHint = context.getResources().getInteger(com.daasuu.ei.R.string.abc_search_hint);
		integerSearchClear = context.getResources().getInteger(com.daasuu.ei.R.string.abc_searchview_description_clear);
		// Integer division gives one seventieth of the width in pixels, e.g. 1080 / 70 = 15, with
		// the remainder dropped.
		unitWidth = context.getResources().getDisplayMetrics().widthPixels / 70;
	}

	public static int getMessageBubbleWidth() {
		return spinnerWidth;
	}

	public static int getFolderWidth() {
		return dimenSlideOutBottom;
	}
	
	public static int getFolderHeight() {
		return dimenSlideOutTop;
	}
	
	public static int getFolderContentWidth() {
		return dimenSlideInBottom;
	}
	
	public static int getFolderContentHeight() {
		return dimenSlideInTop;
	}

	/**
	 * Width in pixels of the search icon bitmap read in init.
	 */
	public static int getBitmapWidth() {
        return bitmapWidth;
    }
	
	public static int getBitmapHeight() {
        return bitmapHeight;
    }

	public static int getCornerRadius() {
		return integerSearchHint;
	}

	public static int getFolderCornerRadius() {
		return integerSearchClear;
	}

	public static int getUnitWidth() {
		return unitWidth;
	}

	public static int getGaugeTextSize() {
		return integerSearchQuery;
	}
	
	/**
	 * Width and height are in pixels for the orientation that was current when init ran.
	 */
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	public static int getScreenHeight() {
		return screenHeight;
	}

}
