package com.zenteLin.applelauncher7;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.WindowManager;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.AppRepository;
import com.zenteLin.applelauncher7.data.FolderInfo;
import com.zenteLin.applelauncher7.widget.TipOverlay;
import com.zenteLin.applelauncher7.widget.WorkSpace;

import java.util.Iterator;

/**
 * The home screen: hands the WorkSpace its life cycle and the items that AppRepository loads.
 */
public class applelauncher extends Activity
{
	WorkSpace workSpace;
	BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A package being replaced is removed and added back at once; it stays.
			if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
				workSpace.removeItemsByPackage(intent.getData().getSchemeSpecificPart());
		}
	};

	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate(state);
		// The overlays sit below the status bar, which the home screen draws behind.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		workSpace = (WorkSpace) getLayoutInflater().inflate(R.layout.home, null);
		setContentView(workSpace);
		int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		workSpace.setStatusBarHeight(statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0);
		// Pages are laid out at the workspace's size, so the items come after its first layout.
		workSpace.post(new Runnable() {
			@Override
			public void run() {
				bindItems();
			}
		});
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	// Saved items go back to their slots; new ones follow on the last page.
	private void bindItems()
	{
		AppRepository repository = AppRepository.getInstance();
		repository.load(this);
		for (Iterator it = repository.apps.iterator(); it.hasNext();) {
			AppInfo app = (AppInfo) it.next();
			if (app.page != -1)
				workSpace.bindItem(app);
		}
		for (Iterator it = repository.folders.iterator(); it.hasNext();) {
			FolderInfo folder = (FolderInfo) it.next();
			if (folder.page != -1)
				workSpace.addItem(folder);
		}
		for (Iterator it = repository.apps.iterator(); it.hasNext();) {
			AppInfo app = (AppInfo) it.next();
			if (app.page == -1)
				workSpace.addItemToLastPage(app);
		}
		for (Iterator it = repository.folders.iterator(); it.hasNext();) {
			FolderInfo folder = (FolderInfo) it.next();
			if (folder.page == -1)
				workSpace.addInfoToLastPage(folder);
		}
		// Lays the new items out and saves their slots.
		workSpace.reloadLayout();
		showCounts();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		workSpace.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityHooks.onActivityResumed(this);
		TipOverlay.hide();
		workSpace.onResume();
		showCounts();
	}

	// The unread messages and missed calls that the messaging and phone items badge.
	private void showCounts()
	{
		workSpace.setMessageCount(count(Manifest.permission.READ_SMS, Uri.parse("content://sms/inbox"), "read=?", new String[] { "0" }));
		workSpace.setPhoneCallCount(count(Manifest.permission.READ_CALL_LOG, CallLog.Calls.CONTENT_URI,
				CallLog.Calls.TYPE + "=? and " + CallLog.Calls.NEW + "=?", new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" }));
	}

	// The rows the platform's provider holds for the selection; 0 without the permission or provider.
	private int count(String permission, Uri uri, String selection, String[] args)
	{
		if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
			return 0;
		Cursor cursor = getContentResolver().query(uri, null, selection, args, null);
		if (cursor == null)
			return 0;
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityHooks.onActivityPaused(this);
		workSpace.onPause();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		workSpace.onBackPressed();
	}
}
