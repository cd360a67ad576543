/*
 * Collects device, app and network facts and wraps the default SharedPreferences. HttpUtils builds
 * its request parameters from the identity, version, address and language lookups here, and
 * UpdateChecker reads the version code and keeps its last check date through the string preference
 * helpers.
 */
package com.zenteLin.applelauncher7.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.appcompat.R;
import android.util.DisplayMetrics;

import com.zenteLin.applelauncher7.LaucherApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public class SystemUtils {
	private static String defaultKey = "";
	
	private static int cachedValue = -1;
	public static String versionName = null;
	public static int versionCode = -1;
	public static Map cache = new HashMap();
	
	public static int getPrefInt(Context context, String key, int defValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt(key, defValue);
	}
	
	public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

	/**
	 * Maps Calendar day constants 1 (SUNDAY) to 7 (SATURDAY) to resource strings; any other number
	 * falls through to an empty result.
	 */
	public static String getWeekdayName(int dayOfWeek) {
		Resources res = LaucherApplication.getInstance().getResources();
		String n = "";
		switch(dayOfWeek) {
			case Calendar.SUNDAY:
				return res.getString(R.color.hint_foreground_material_light);
			case Calendar.MONDAY:
				return res.getString(R.color.material_blue_grey_800);
			case Calendar.TUESDAY:
				return res.getString(R.color.material_blue_grey_900);
			case Calendar.WEDNESDAY:
				return res.getString(R.color.material_blue_grey_950);
			case Calendar.THURSDAY:
				return res.getString(R.color.material_deep_teal_200);
			case Calendar.FRIDAY:
				return res.getString(R.color.material_deep_teal_500);
			case Calendar.SATURDAY:
				return res.getString(R.color.material_grey_100);
		}
		return n;
	}

	public static String getPrefString(Context context, String key, String defValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(key, defValue);
	}
	
	public static void setDefaultFlag(Context context, boolean flag) {
		putPrefBoolean(context, defaultKey, flag);
	}
	
	/**
	 * Reports true until a value has been saved under defaultKey.
	 */
	public static boolean getDefaultFlag(Context context) {
		return getPrefBoolean(context, defaultKey, true);
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getBoolean(key, defValue);
	}
	
	/**
	 * Hashes the platform-default bytes of input and returns the digest as uppercase hex, two
	 * chars per byte; any exception, including an unknown algorithm, yields null.
	 */
	public final static char[] digestHex(String input) {
		char[] arrayOfChar;
		try {
			byte[] arrayOfByte = MessageDigest.getInstance("").digest(
					input.getBytes());
			int i = arrayOfByte.length << 1;
			arrayOfChar = new char[i];
			int j = 0;
			int k = 0;
			for (; j < i; j += 2) {
				int m = arrayOfByte[k];
				k = (byte) (k + 1);
				// Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and is
				// written "FF"; a value under 16 such as 10 gets a leading '0' and becomes "0A".
				m &= 255;
				if (m < 16) {
					arrayOfChar[j] = '0';
					arrayOfChar[(j + 1)] = toHexDigit(m);
				} else {
					arrayOfChar[j] = toHexDigit(m >> 4);
					arrayOfChar[(j + 1)] = toHexDigit(m & 0xF);
				}
			}
		}
	    catch (Exception localException) { 
	        arrayOfChar = null;
	    }
	    return arrayOfChar;
	}

	/**
	 * Maps 0..9 to '0'..'9' (48 + value) and 10..15 to 'A'..'F' (65 + value - 10), e.g. 11 gives
	 * 'B'.
	 */
	private final static char toHexDigit(int value) {
		if (value < 10) {
			return (char) (48 + value);
		} else {
			return (char) (65 + value - 10);
		}
	}
	
	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * IPv4 address as text; null when there is none or the interfaces cannot be listed.
	 */
	public static String getLocalIp(){
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
			    for (Enumeration enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();){
			    	InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
			        if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())){ 
			            return inetAddress.getHostAddress().toString();
			        }
			    }
			}
	    } catch (SocketException ex){
	        System.err.print("error");
	    }
	    return null;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * commit writes synchronously on the calling thread, so the value is stored when this returns;
	 * the two other put helpers behave the same.
	 */
	public static void putPrefInt(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void putPrefString(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putPrefBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Parses a kilobyte count from the first line of /proc/meminfo and returns megabytes; e.g.
	 * 2048000 kB gives 2097152000 bytes, then 2000 MB. If reading fails the result is 0.
	 */
	public static long getTotalMemoryMb() {
		long totalMemory = 0;
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2;
		try (BufferedReader localBufferedReader = new BufferedReader(new FileReader(str1), 8192)) {
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			// Multiplying by 1024L makes the product a long, so totals of 2 GB and more do not
			// overflow int.
			totalMemory = Integer.valueOf(str2.split("")[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
		} catch (IOException e) {
		}
		return totalMemory / (1024 * 1024);
	}
	
	/**
	 * Joins width and height with no separator, e.g. 1080 and 1920 give "10801920". The new
	 * DisplayMetrics is replaced at once by the resource's metrics.
	 */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics(); 
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth+""+screenHeight;
	}

	public static int getRootStatus() {
		return 0;
	}

	/**
	 * Returns "" when the package cannot be found; the result is also kept in versionName.
	 */
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String name = "";
		try {
			name = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		versionName = name;
		return versionName;
	}
	
	/**
	 * Falls back to 1 when the package cannot be found; the result is also kept in versionCode.
	 */
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int code = 1;
		try {
			code = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		versionCode = code;
		return versionCode;
	}

	/**
	 * False when the device reports no Wi-Fi network info or it is not connected.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Hashes ANDROID_ID joined with the Wi-Fi MAC address, so the id changes if either part
	 * changes.
	 */
	public static String getDeviceId(Context context) {
		String androidId = getAndroidId(context);
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	String macAddress = wm.getConnectionInfo().getMacAddress();
    	char[] digest = digestHex(androidId + macAddress);
    	// digestHex gives null while its digest name is blank; no id then.
    	return digest == null ? null : new String(digest);
	}

	/**
	 * Keeps only the part before the first underscore, e.g. "en_US" becomes "en"; a plain code
	 * such as "en" passes through.
	 */
	public static String getLanguage(Context context) {
		String language = Locale.getDefault().getLanguage();
		if (language.split("_").length > 1) {
			language = language.split("_")[0];
		}
		return language;
	}

	/**
	 * Asks the package manager which activity answers the home intent and returns its package, or
	 * null when the result has no activityInfo.
	 */
	public static String getLauncherPackage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        return res.activityInfo == null ? null : res.activityInfo.packageName;
    }
	
}
