/*
 * Asks a server whether a newer app version exists and offers the download in a dialog.
 * checkUpdate starts an UpdateThread that runs checkVersion off the caller's thread; errors and
 * up-to-date answers go to the listener, while a newer version is stored in fields and
 * ShowDialogTask posts showUpdateDialog to the Handler, whose buttons open the link or dismiss.
 * checkOncePerDay limits checks to one per calendar day.
 */
package com.zenteLin.applelauncher7.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.daasuu.ei.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

	private static UpdateChecker instance = null;

	private static String lastCheckKey = "";

	private String latestVersionName;
	private String upgradeInfo;
	private String apkUrl;
	/**
	 * Binds to the Looper of the thread that creates the singleton, so the first getInstance call
	 * must come from a thread with a Looper; the dialog appears on that thread.
	 */
	private Handler handler = new Handler();
	UpdateListener listener;
	/**
	 * Codes passed to UpdateListener.onResult: 1 up to date, 2 no response, 3 unexpected reply.
	 */
	public static int STATUS_LATEST = 1;
	public static int STATUS_NETWORK_ERROR = 2;
	public static int STATUS_PARSE_ERROR = 3;
	
	public static UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	/**
	 * Runs on the worker thread, so listener callbacks arrive there too. Because this URL already
	 * holds a ?, httpGet appends its device parameters after an &. The reply needs data with
	 * is_latest and, when false, version_name, apk and upgrade_info; any missing key gives
	 * STATUS_PARSE_ERROR.
	 */
	final void checkVersion(Context context) {
		String tmp = AppConfig.getMode() + "?version_code=" + SystemUtils.getVersionCode(context);
		String str = HttpUtils.httpGet(tmp);
		if (str == null) {
			if (listener != null) {
				listener.onResult(STATUS_NETWORK_ERROR);
			}
			return;
		}
		try {
			JSONObject jo = new JSONObject(str);
			if (jo == null) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			if (!jo.has("data")) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			// getString returns a nested object as its JSON text, so data may be an object or a
			// string holding JSON.
			String data = jo.getString("data");
			if (data == null) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			JSONObject joData = new JSONObject(data);
			if (joData == null) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			if (!joData.has("is_latest")) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			if (joData.getBoolean("is_latest")) {
				if (listener != null) {
					listener.onResult(STATUS_LATEST);
				}
				return;
			}
			if (!joData.has("version_name")) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			latestVersionName = joData.getString("version_name");
			if (!joData.has("apk")) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			apkUrl = joData.getString("apk");
			if (!joData.has("upgrade_info")) {
				if (listener != null) {
					listener.onResult(STATUS_PARSE_ERROR);
				}
				return;
			}
			upgradeInfo = joData.getString("upgrade_info");
			// No listener call is made here; the dialog is the only outcome.
			handler.post(new ShowDialogTask(this, context));
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onResult(STATUS_PARSE_ERROR);
			}
		}

	}

	/**
	 * The context must be able to host a window, such as an Activity; the message is the
	 * upgradeInfo set by checkVersion.
	 */
	final void showUpdateDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.bool.abc_action_bar_embed_tabs);
		builder.setMessage(upgradeInfo);
		builder.setPositiveButton(R.bool.abc_action_bar_expanded_action_views_exclusive,
				new PositiveClickListener(this, context));
		builder.setNegativeButton(R.bool.abc_config_actionMenuItemAllCaps,
				new NegativeClickListener(this));
		builder.show();
	}

	final void openDownloadPage(Context context) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(apkUrl));
		intent.setAction(Intent.ACTION_VIEW);
		context.startActivity(intent);
	}
	
	/**
	 * The date is saved right after the thread starts, so a check that fails later is not repeated
	 * until the date changes. The listener is null here, so only the dialog reports a result.
	 */
	public void checkOncePerDay(Context context) {
		String str = getTodayDate();
		String s2 = SystemUtils.getPrefString(context, lastCheckKey, "");
			if (!(str.equals(s2))) {
				checkUpdate(context, null);
				SystemUtils.putPrefString(context, lastCheckKey, str);
			}
	}

	/**
	 * @detailed 检查是否有新版本，如果有就自动提示用户下载
	 */
	public void checkUpdate(Context context, UpdateListener listener) {
		// The listener field is shared, so a second call replaces the listener of any check still
		// running.
		this.listener = listener;
		UpdateThread t = new UpdateThread(this, context);
		t.start();
	}
	
	/**
	 * Formats the current time as yyyy-MM-dd in the default time zone.
	 */
	public String getTodayDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		long cu = System.currentTimeMillis();
		Date date = new Date(cu);
		return formatter.format(date);
	}
	
}
