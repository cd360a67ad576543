/*
 * Drives the default-home guide activity under Robolectric and checks the tip overlay it shows
 * over the home chooser. The first test makes another launcher the home app, opens the guide, then
 * swaps the faked foreground process so the service keeps the tip while this app is in front and
 * stops itself, taking the tip down, once the other launcher is. The second test steps the tip's
 * fades at a 360 by 640 dp screen, saves the last frame as a PNG and checks each bubble against
 * the row and button it points to. The static helpers turn views into on-screen rects and fake the
 * foreground process list.
 */
package com.zenteLin.applelauncher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenteLin.applelauncher7.widget.TipOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Issues 8 and 11: the default-home guide's tip over the chooser, and the service that takes it down. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideShowsItsTipOverTheChooserAndTheServiceStopsItWhenAnotherLauncherComesToTheFront() throws Exception {
        SettingsTest.setHomeApps(SettingsTest.OTHER);
        appleintroduction guide = Robolectric.setupActivity(appleintroduction.class);
        shadowOf(Looper.getMainLooper()).idle();
        // After setup the guide's list adapter must hold two rows, and selfLabel and selfView must
        // already be filled in.
        assertEquals(2, guide.adapter.getCount());
        assertNotNull(guide.selfView);
        assertEquals("Launcher", appleintroduction.selfLabel);
        assertTrue(TipOverlay.isShowing());

        // This app in front: the tip stays. Set before the service's timer starts, since the
        // shadow's process list is briefly empty (read as null) while it is replaced.
        setForeground(SettingsTest.SELF);
        // Creates the service and delivers one start command with flags 0 and start id 1, which is
        // what starts its timer.
        ServiceController<appleintruction> controller = Robolectric.buildService(appleintruction.class).create().startCommand(0, 1);
        // A real sleep, not a looper step, so the service's timer gets wall-clock time to run
        // before the main looper drains what it posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TipOverlay.isShowing());

        setForeground(SettingsTest.OTHER.getPackageName());
        // Polls at most 300 times, 10 ms apart (about 3 seconds), idling the main looper each
        // time, and stops early once the service has called stopSelf.
        for (int i = 0; i < 300 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(TipOverlay.isShowing());
        // Destroys the service so its timer does not outlive the test.
        controller.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneScreenEachBubbleLiesWhollyOnScreenAtWhatItPointsToWithItsTextInside() throws Exception {
        SettingsTest.setHomeApps(SettingsTest.OTHER);
        appleintroduction guide = Robolectric.setupActivity(appleintroduction.class);
        ViewGroup tip = ReflectionHelpers.getStaticField(TipOverlay.class, "tipView");
        // Both fades, frame by frame: the title's, then the message's.
        Bitmap shot = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // 3200 ms in 16 ms steps is 200 frames; each step moves the paused main looper clock
        // forward so both fades advance.
        for (int t = 0; t < 3200; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // View animations read the attach info's drawing time during draw, so it is set to the
            // advanced clock before each frame; otherwise every frame would be drawn at the same
            // animation time.
            ReflectionHelpers.setField(ReflectionHelpers.getField(tip, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            tip.draw(new Canvas(shot));
        }
        File out = new File("target/guide.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }

        // This app's row is the list's first.
        Rect row = onScreen(guide.selfView);
        assertEquals(guide.selfView, ((ViewGroup) guide.selfView.getParent()).getChildAt(0));
        Rect button = onScreen(guide.alwaysButton);
        Rect[] title = bubble(tip.getChildAt(0));
        Rect[] message = bubble(tip.getChildAt(1));
        // The title bubble must end at or above the row's top, but by less than its own height.
        // For example, with the row top at 200 and a 60 px bubble, the bottom must lie in 141 to
        // 200.
        assertTrue(title[0].bottom <= row.top && title[0].bottom > row.top - title[0].height());
        // The message bubble must sit inside the Always button's horizontal span and wholly above
        // it.
        assertTrue(message[0].left >= button.left && message[0].right <= button.right && message[0].bottom <= button.top);
        for (Rect[] shown : new Rect[][] { title, message }) {
            assertTrue(new Rect(0, 0, 360, 640).contains(shown[0]));
            assertTrue(shown[0].contains(shown[1]));
            // The picture shows the whole image, corner to corner, faded in.
            assertEquals(shot.getPixel(shown[0].left + 1, shown[0].top + 1), shot.getPixel(shown[0].right - 2, shown[0].bottom - 2));
            assertEquals(0xFF, Color.alpha(shot.getPixel(shown[0].left + 1, shown[0].top + 1)));
        }
        // A frame draws each bubble once, over the dimmed backdrop.
        int[] draws = new int[1];
        ((ImageView) ((ViewGroup) ((ViewGroup) tip.getChildAt(0)).getChildAt(0)).getChildAt(0)).setImageDrawable(new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                draws[0]++;
                super.draw(canvas);
            }
        });
        // Runs the layout and invalidation that setImageDrawable queued before the counted frame
        // is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        tip.draw(new Canvas(shot));
        assertEquals(1, draws[0]);
    }

    /**
     * Builds the view's screen rect from getLocationOnScreen plus its current width and height.
     */
    static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A bubble's image and text, on screen. */
    static Rect[] bubble(View bubble) {
        // Relies on each bubble holding a frame whose first child is the image and whose second is
        // the text.
        ViewGroup frame = (ViewGroup) ((ViewGroup) bubble).getChildAt(0);
        return new Rect[] { onScreen(frame.getChildAt(0)), onScreen(frame.getChildAt(1)) };
    }

    static void setForeground(String pkg) {
        // A single process with pid 1 marked foreground; setProcesses replaces the whole list, so
        // it is the only one reported.
        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, 1, new String[] { pkg });
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }
}
