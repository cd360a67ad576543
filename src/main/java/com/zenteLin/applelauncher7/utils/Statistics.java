/*
 * Forwards named events to ActivityHooks.onEvent with the application context, so callers need no
 * Context of their own.
 */
package com.zenteLin.applelauncher7.utils;

import android.app.Application;

import com.zenteLin.applelauncher7.ActivityHooks;
import com.zenteLin.applelauncher7.LaucherApplication;

public class Statistics {
	
	private static String statisticTag = "Statistic";
	
	public static void logEvent(String event) {
		Application app = LaucherApplication.getInstance();
		ActivityHooks.onEvent(app.getApplicationContext(), event);
	}

}
