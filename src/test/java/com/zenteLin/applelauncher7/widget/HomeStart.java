package com.zenteLin.applelauncher7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the home activity in Robolectric with the phone's stand-in
 * apps and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeStart {
    @After
    public void awaitSavers() throws InterruptedException {
        Home.awaitSavers();
    }

    @Test
    public void showsAppsTilesDockAndDots() throws Exception {
        Home home = new Home(0);
        View root = home.activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // The home window shows the system wallpaper through; a dark one stands in for it.
        canvas.drawColor(Color.rgb(32, 48, 64));
        root.draw(canvas);
        File out = new File("target/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }

        // The tiles and the calendar and clock take page 0's first cells, the apps follow.
        assertTrue(home.item("Boost") instanceof BoostItemView);
        assertTrue(home.item("Calendar") instanceof CalendarItemView);
        assertTrue(home.item("Clock") instanceof ClockItemView);
        assertTrue(home.item("Wallpapers") instanceof WallpaperWidget);
        assertTrue(home.item("Settings") instanceof SettingsWidget);
        assertNotNull(home.item("Notes"));
        // The two apps of one known category share a folder named after it.
        ItemView social = home.item("Social");
        assertEquals(2, social.getShortcutInfo().items.size());
        // Messaging and the phone go to the dock.
        assertEquals(-2, home.item("Messages").getPageIndex());
        assertEquals(-2, home.item("Phone").getPageIndex());
        // One dot a page, after the search mark.
        assertEquals(home.ws.pageContainer.getTotalPages(), home.ws.pageIndicator.getChildCount() - 1);
        assertTrue(out.length() > 0);
    }
}
