/*
 * Static holders for run mode, source, type and access token. The getters and init ignore these
 * fields and return fixed values, so assigning mode changes only code that reads the field itself.
 */
package com.zenteLin.applelauncher7.utils;

import android.content.Context;

public class AppConfig {
	/**
	 * HttpUtils.buildRequestUrl sends this field as the channel parameter, while UpdateChecker
	 * builds its check URL from getMode().
	 */
	public static String mode = "web";
	public static String accessToken = "";
	public static String source = "web";
	public static String type = "web";
	
	public static String getSource() {
		return "";
	}
	
	public static String getMode() {
		return "";
	}
	
	public static String getType() {
		return "";
	}
	
	public static void init(Context context) {
	}
	
	public static String getAccessToken() {
		return "";
	}
	
	public static int getPanelAlpha(){
		return 150;
	}

}
