package com.zenteLin.applelauncher7.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.zenteLin.applelauncher7.LaucherApplication;

import java.util.Iterator;
import java.util.List;

/**
 * The memory-boost engine behind the boost tile: the share of memory in use, and the boost that
 * ends the other apps' background processes.
 */
public class TaskUtil {
	private static TaskUtil instance = new TaskUtil();
	/** Memory in use, 0 to 100, as read on the latest getInstance(). */
	public int usedPercent;

	/** Reads the memory figure afresh on every call. */
	public static TaskUtil getInstance() {
		instance.refresh(LaucherApplication.getInstance());
		return instance;
	}

	private void refresh(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Nothing is known before the platform reports a total; 0 shows an empty gauge.
		usedPercent = info.totalMem > 0 ? (int) ((info.totalMem - info.availMem) * 100 / info.totalMem) : 0;
	}

	/**
	 * Ends the background processes of every other app, then refreshes the figure. count is how
	 * many processes were ended and timestamp when.
	 */
	public static TimedCount killBackgroundApps(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		TimedCount result = new TimedCount();
		List processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (Iterator it = processes.iterator(); it.hasNext();) {
				ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) it.next();
				// The foreground and visible processes are left alone, and so is this app's own.
				if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && !context.getPackageName().equals(process.processName)) {
					for (int i = 0; process.pkgList != null && i < process.pkgList.length; i++) {
						am.killBackgroundProcesses(process.pkgList[i]);
					}
					result.count++;
				}
			}
		}
		result.timestamp = System.currentTimeMillis();
		instance.refresh(context);
		return result;
	}
}
