/*
 * Reports Android version thresholds and matches the device's build identifiers against vendor
 * profiles. The identifiers are read once, lower-cased, when the class loads, and every profile
 * check reads those cached copies.
 */
package com.zenteLin.applelauncher7.utils;

import android.os.Build;

public class DeviceInfo {
  
    private static String product = ""; 
    private static String model = ""; 
    private static String manufacturer = ""; 
    private static String display = ""; 
      
    static {  
        product = Build.PRODUCT.toLowerCase();  
        model = Build.MODEL.toLowerCase();  
        manufacturer = Build.MANUFACTURER.toLowerCase();  
        display = Build.DISPLAY.toLowerCase();  
    }  
      
    /**
     * True on API 16 and above.
     */
    public static boolean isJellyBeanOrLater() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    		return true;
    	}
		return false;
    }
    
    /**
     * True on API 21 and above.
     */
    public static boolean isLollipopOrLater() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
    		return true;
    	}
    	return false;
    }
    
    public static boolean isVendorProfileA() {
        return manufacturer.equals("") && model.contains("");  
    }  
    public static boolean isVendorProfileB() {
        return manufacturer.equals("") && model.contains("");  
    }  
    public static boolean isVendorProfileC() {
        return manufacturer.equals("") && model.contains("");
    }  
}
