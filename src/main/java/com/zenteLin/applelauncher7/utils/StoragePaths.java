/*
 * Builds the app's data, cache and image directory paths under external storage, as
 * Android/data/<package> and its img and cache subfolders, and creates them. When external storage
 * is not mounted the root part is empty, so the paths start at the filesystem root.
 */
package com.zenteLin.applelauncher7.utils;

import android.os.Environment;

import com.zenteLin.applelauncher7.LaucherApplication;

import java.io.File;

public class StoragePaths {
	
	public static String dataDirName = "Android/data";
	
	/**
	 * mkdirs also creates missing parents, so each call works even when none of the folders exist
	 * yet.
	 */
	public static void createDirectories() {
		new File(getAppDataDir()).mkdirs();
		new File(getCacheDir()).mkdirs();
		new File(getImageDir()).mkdirs();
	}
	
	public static String getAppDataDir() {
		String packageName = LaucherApplication.getInstance().getPackageName();
		return getExternalRoot() + File.separator + dataDirName + File.separator + packageName;
	}
	
	public static String getImageDir() {
		String dir = getAppDataDir() + File.separator + "img";
		return dir;
	}
	
	public static String getCacheDir() {
		String dir = getAppDataDir() + File.separator + "cache";
		return dir;
	}

	private static String getExternalRoot() {
		String status = Environment.getExternalStorageState();
		String root = "";
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			root = Environment.getExternalStorageDirectory().toString();
		}
		return root;
	}
}
