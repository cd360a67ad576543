package com.zenteLin.applelauncher7;

import android.app.Application;

import com.zenteLin.applelauncher7.data.AppCategory;
import com.zenteLin.applelauncher7.utils.AppConfig;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

/**
 * The process-wide context that the data and utils classes read through getInstance(); onCreate
 * runs the set-up they expect before any activity starts.
 */
public class LaucherApplication extends Application {
	private static LaucherApplication instance;

	public static LaucherApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.init(this);
		ScreenMetrics.init(this);
		AppCategory.initialize(this);
	}
}
