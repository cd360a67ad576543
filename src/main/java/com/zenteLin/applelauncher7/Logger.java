/*
 * Static logging flags and a main-thread test. isActive is true only when both the verbose and
 * enabled flags are set, and both start as true.
 */
package com.zenteLin.applelauncher7;

import android.os.Looper;

public class Logger
{
    // Detailed run information
    private static boolean verbose = true;

    // Log severity level threshhold
    private static int level = 0xFFFF;

    // Custom callback
    private static LogListener listener = null;
    
    // Global log switch
    private static boolean enabled = true;

    public static boolean isMainThread()
    {
    	// A thread without a Looper gets null from myLooper and so reports false.
    	return (Looper.myLooper() != null) && (Looper.myLooper() == Looper.getMainLooper());
    }
    
    public static void logInfo(String message)
    {
    
    }

    public static void logError(String message)
    {
    	
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static boolean isVerbose()
    {
        return verbose;
    }

    public static boolean isActive()
    {
        return isVerbose() && isEnabled();
    }
}
