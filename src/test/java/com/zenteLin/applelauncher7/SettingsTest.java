/*
 * Drives the settings activity and the option picker it opens. The tests cover opening settings
 * from its tile, the version text, picking a text colour and reading it back, the rate and update
 * rows, and the default-home checkbox. Each click's result is read from the shadow activity's
 * queue of started intents. setHomeApps registers the platform chooser and any competing home apps
 * before the settings screen is set up, because the checkbox and hint are read from that state
 * when the screen is built.
 */
package com.zenteLin.applelauncher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.utils.SystemUtils;
import com.zenteLin.applelauncher7.utils.UpdateChecker;
import com.zenteLin.applelauncher7.widget.DragListener;
import com.zenteLin.applelauncher7.widget.SettingsWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Issue 8: the settings screen and the option picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The platform's resolver activity, which the default row is expected to start with the HOME
     * category.
     */
    static final ComponentName CHOOSER = new ComponentName("android", "com.android.internal.app.ResolverActivity");

    static final String SELF = "com.zenteLin.applelauncher7";
    /**
     * A home app other than this launcher; registering it makes this app not the default.
     */
    static final ComponentName OTHER = new ComponentName("com.example.otherhome", "com.example.otherhome.Home");

    /** The platform chooser, and other home apps ahead of this one (which the manifest declares): the first is the home app. */
    static void setHomeApps(ComponentName... homes) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(CHOOSER);
        // The chooser gets a MAIN/DEFAULT filter so an intent naming it can resolve.
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(CHOOSER, main);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // With no arguments, only the chooser is registered, leaving this app's own manifest home
        // activity as the answer to the HOME intent.
        for (ComponentName component : homes) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = pm.addActivityIfNotPresent(component);
            info.activityInfo.nonLocalizedLabel = "Other home";
            // Each ResolveInfo is added as a match for the HOME intent, ahead of this app's own
            // entry.
            pm.addResolveInfoForIntent(home, info);
        }
    }

    @Test
    public void opensFromItsTileAndShowsTheVersion() {
        Activity home = Robolectric.setupActivity(Activity.class);
        SettingsWidget tile = new SettingsWidget(home, new AppInfo());
        // The proxy answers every DragListener call: false for methods returning boolean, null for
        // all others.
        tile.setListener((DragListener) Proxy.newProxyInstance(DragListener.class.getClassLoader(),
            new Class[] { DragListener.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        tile.handleTap(0, 0);
        // The tap is expected to start the settings activity, and that intent is taken from the
        // home activity's queue.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(applesettings.class.getName(), open.getComponent().getClassName());

        // Building with the captured intent runs settings as the tile launched it.
        applesettings settings = Robolectric.buildActivity(applesettings.class, open).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.style.Platform_V11_AppCompat_Light)).getText().toString());
    }

    @Test
    public void textColourRowOpensThePickerAndSavesThePick() {
        ActivityController<applesettings> controller = Robolectric.buildActivity(applesettings.class).setup();
        applesettings settings = controller.get();
        TextView label = settings.findViewById(R.style.Platform_AppCompat);
        assertEquals("Dark", label.getText().toString());

        // Clicking the text colour row is expected to start the picker; its intent is reused to
        // build the picker activity.
        settings.findViewById(R.style.Base_Widget_AppCompat_ProgressBar_Horizontal).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        appleoption option = Robolectric.buildActivity(appleoption.class, pick).setup().get();
        ListView list = option.findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
        // populateItems lays out the list's rows so that getChildAt returns them; without it, the
        // list would have no children.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        TextView light = list.getChildAt(1).findViewById(R.style.Base_Theme_AppCompat_DialogWhenLarge);
        assertEquals("Light", light.getText().toString());
        // Clicking the Light row is expected to save the choice and finish the picker.
        list.getChildAt(1).performClick();
        assertTrue(option.isFinishing());

        // A default of -1 makes a missing preference fail the comparison.
        assertEquals(applesettings.COLOR_LIGHT, SystemUtils.getPrefInt(settings, applesettings.TEXT_COLOR_KEY, -1));
        // The label is expected to show Light after the pause and resume cycle.
        controller.pause().resume();
        assertEquals("Light", label.getText().toString());
    }

    @Test
    public void rateRowSendsTheStoreIntent() {
        applesettings settings = Robolectric.setupActivity(applesettings.class);
        settings.findViewById(R.style.Platform_AppCompat_Light).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), store.getData());
    }

    @Test
    public void updateRowStartsTheCheckOnItsThread() throws Exception {
        applesettings settings = Robolectric.setupActivity(applesettings.class);
        // The queue holds one entry; the callback stores the status and the thread it ran on.
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);
        settings.updateCallback = status -> results.add(new Object[] { status, Thread.currentThread() });
        settings.findViewById(R.style.Platform_V11_AppCompat).performClick();
        // poll waits up to 20 seconds and gives null on timeout, so a check that never reports
        // fails on the next line.
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        // No server address: the check ends without a reply.
        assertEquals(UpdateChecker.STATUS_NETWORK_ERROR, result[0]);
        // The callback must run on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), result[1]);
    }

    @Test
    public void defaultRowHintsWhileAnotherAppIsHomeAndOpensThePlatformChooser() {
        // With OTHER ahead, this launcher is not home, so the box starts unchecked and the hint is
        // shown.
        setHomeApps(OTHER);
        applesettings settings = Robolectric.setupActivity(applesettings.class);
        CheckBox box = settings.findViewById(R.style.Base_Widget_AppCompat_ProgressBar);
        assertEquals(View.VISIBLE, settings.findViewById(R.style.Base_V11_Theme_AppCompat_Light_Dialog).getVisibility());
        assertFalse(box.isChecked());

        box.performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(CHOOSER, chooser.getComponent());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // The empty queue shows that at the configured SDK level, the click starts the chooser and
        // nothing else.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        // Below API 21 the guide opens over the chooser.
        box.setChecked(false);
        // Setting SDK_INT to 19 takes the older-platform branch; the finally block puts 35 back
        // even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            box.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Started last, so taken first.
        assertEquals(appleintroduction.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CHOOSER, shadowOf(settings).getNextStartedActivity().getComponent());
    }

    @Test
    public void defaultRowIsCheckedWithoutHintWhileThisAppIsHome() {
        // With only the chooser registered, this app answers the HOME intent, so the box is
        // checked and the hint is gone.
        setHomeApps();
        applesettings settings = Robolectric.setupActivity(applesettings.class);
        assertTrue(((CheckBox) settings.findViewById(R.style.Base_Widget_AppCompat_ProgressBar)).isChecked());
        assertEquals(View.GONE, settings.findViewById(R.style.Base_V11_Theme_AppCompat_Light_Dialog).getVisibility());
    }
}
