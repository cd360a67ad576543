package com.zenteLin.applelauncher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;

import com.zenteLin.applelauncher7.widget.TipOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/** Issue 8: the default-home guide's tip over the chooser, and the service that takes it down. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideShowsItsTipOverTheChooserAndTheServiceStopsItWhenAnotherLauncherComesToTheFront() throws Exception {
        SettingsTest.setHomeApps(SettingsTest.OTHER);
        appleintroduction guide = Robolectric.setupActivity(appleintroduction.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, guide.adapter.getCount());
        assertNotNull(guide.selfView);
        assertEquals("Launcher", appleintroduction.selfLabel);
        assertTrue(TipOverlay.isShowing());

        ServiceController<appleintruction> controller = Robolectric.buildService(appleintruction.class).create().startCommand(0, 1);
        // This app in front: the tip stays.
        setForeground(SettingsTest.SELF);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TipOverlay.isShowing());

        setForeground(SettingsTest.OTHER.getPackageName());
        for (int i = 0; i < 300 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(TipOverlay.isShowing());
        controller.destroy();
    }

    static void setForeground(String pkg) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, 1, new String[] { pkg });
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }
}
