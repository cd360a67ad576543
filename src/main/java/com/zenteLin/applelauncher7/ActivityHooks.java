package com.zenteLin.applelauncher7;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics hooks: each resumed or paused screen and each named event goes to the log.
 */
public class ActivityHooks
{
    static String TAG = "ActivityHooks";

    public static void onActivityResumed(Context context)
    {
        Log.i(TAG, "resumed " + context.getClass().getSimpleName());
    }

    public static void onActivityPaused(Context context)
    {
        Log.i(TAG, "paused " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event)
    {
        Log.i(TAG, "event " + event);
    }
}
