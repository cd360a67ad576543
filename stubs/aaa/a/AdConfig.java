/*
 * Stand-in for the ad service, which is not rebuilt here: it keeps the one call the launcher
 * makes and shows no ad.
 */
package aaa.a;

import android.app.Activity;

public class AdConfig {
    /** Would load and show the ad for this placement over the activity; shows nothing. */
    public static void loadAndShowAds(String placement, Activity activity) {
    }
}
