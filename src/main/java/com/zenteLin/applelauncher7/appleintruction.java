/*
 * Runs as a started service that, on first start, records the package names of every other app
 * handling the home intent and schedules a StopServiceTask every second on a Timer.
 * isLauncherInForeground checks whether a foreground process belongs to one of those packages. The
 * package list is static, so it is shared across instances until onDestroy nulls it together with
 * cancelling the timer.
 */
package com.zenteLin.applelauncher7;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class appleintruction extends Service 
{
	private Timer timer;
	private static List launcherPackages;
	/**
	 * Returns true at the first foreground process whose package is listed, and false if none
	 * matches.
	 */
	static boolean isLauncherInForeground(Context context) 
	{
		List list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		Iterator it = list.iterator();
		while (it.hasNext()) 
		{
			RunningAppProcessInfo processInfo = (RunningAppProcessInfo) it.next();
			// The result is false before the launcher list is built or after onDestroy nulls it.
			// Only the first package of each process is compared.
			if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
			{
				if (launcherPackages == null) 
				{
					return false;
				} 
				else if (launcherPackages.contains(processInfo.pkgList[0]))
				{
					return true;
				}
			}
		}
		return false;
	}

	static String TAG = "HuongDan";
	private int intervalMs;

	public appleintruction() 
	{
		this.intervalMs = 1000;
	}

	/** Collects the packages of all other home-screen apps. */
	private static List getLauncherPackages(Context context) 
	{
		List packages = new ArrayList();
		PackageManager systemPackageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfos = systemPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		Iterator it = resolveInfos.iterator();
		while (it.hasNext()) 
		{
			ResolveInfo resolveInfo = (ResolveInfo) it.next();
			// This app's own package is left out, so it never counts as another launcher.
			if (!resolveInfo.activityInfo.packageName.equals(context.getPackageName())) 
			{
				packages.add(resolveInfo.activityInfo.packageName);
			}
		}
		return packages;
	}

	public IBinder onBind(Intent intent) 
	{
		// A null binder means the service can only be started, not bound.
		return null;
	}

	public void onDestroy() 
	{
		Log.e(TAG, "onDestroy");
		super.onDestroy();
		launcherPackages = null;
		// A timer exists only if onStartCommand has run, which this line relies on.
		this.timer.cancel();
		this.timer = null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		Log.e(TAG, "onStartCommand");
		if (launcherPackages == null) 
		{
			// Built once and then reused by later starts until onDestroy clears it.
			launcherPackages = getLauncherPackages(this);
		}
		// Prevents a second schedule when the service is started again while already running.
		if (this.timer == null) 
		{
			this.timer = new Timer();
			// The first run happens immediately, with no delay, and then repeats every 1000 ms.
			this.timer.scheduleAtFixedRate(new StopServiceTask(this), 0, this.intervalMs);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
