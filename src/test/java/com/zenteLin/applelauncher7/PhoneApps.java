/*
 * Registers seven launchable test apps in the shadow package manager so that launcher code finds
 * them the way it would on a phone. install calls add once per app. add gives each one an activity
 * named pkg + ".Main" with a label and a MAIN/LAUNCHER filter. When a role action is given, add
 * also registers a second filter with that action and category. Calling install again does
 * nothing, because add returns early once the activity already carries the same label.
 */
package com.zenteLin.applelauncher7;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.provider.AlarmClock;

import org.robolectric.shadows.ShadowPackageManager;

/** The phone's stand-in for tests and the start command: launchable apps in Robolectric's package manager. */
public class PhoneApps {
    public static final String CALENDAR = "com.example.calendar";
    public static final String CLOCK = "com.example.clock";
    public static final String MESSAGES = "com.example.messages";
    public static final String PHONE = "com.example.phone";
    public static final String NOTES = "com.example.notes";
    /** Two apps of the one category that AppCategory knows them by. */
    public static final String SOCIAL_A = "com.whatsapp";
    public static final String SOCIAL_B = "com.twitter.android";

    /**
     * Four apps get a role filter (calendar, alarms, messaging, dial), which lets role-based
     * typing pick them out; the last three get only the launcher filter.
     */
    public static void install(Context context) {
        add(context, CALENDAR, "Calendar", Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
        add(context, CLOCK, "Clock", AlarmClock.ACTION_SHOW_ALARMS, Intent.CATEGORY_DEFAULT);
        add(context, MESSAGES, "Messages", Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
        add(context, PHONE, "Phone", Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT);
        add(context, NOTES, "Notes", null, null);
        add(context, SOCIAL_A, "Chat", null, null);
        add(context, SOCIAL_B, "Birds", null, null);
    }

    /** A launchable activity, and a second filter for the role the platform gives it. */
    public static void add(Context context, String pkg, String label, String roleAction, String roleCategory) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // A repeat call returns the ActivityInfo registered earlier, with its label already set,
        // which the check below relies on.
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        // A matching label means this package was added before; returning here keeps the launcher
        // and role filters from being registered a second time.
        if (label.equals(info.nonLocalizedLabel)) {
            return;
        }
        info.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launcher);
        if (roleAction != null) {
            IntentFilter role = new IntentFilter(roleAction);
            // For PHONE this pairs ACTION_DIAL with CATEGORY_DEFAULT; for CALENDAR, ACTION_MAIN
            // with CATEGORY_APP_CALENDAR.
            role.addCategory(roleCategory);
            pm.addIntentFilterForActivity(component, role);
        }
    }
}
