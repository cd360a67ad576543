/*
 * Exercises the wallpaper grid activity, the preview activity it opens, and the button that hands
 * the choice to other wallpaper apps. The grid test checks the cell count and that every cell's
 * width equals the screen width divided by the grid's column count. It then follows a cell click
 * to the preview intent. The preview test builds the preview from an intent extra and closes it
 * with its back button. The last test reads the wrapped target out of the chooser intent.
 */
package com.zenteLin.applelauncher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;

import com.zenteLin.applelauncher7.utils.ScreenMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 7: the wallpaper grid, the preview it opens, and the chooser of wallpaper apps. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {

    @Test
    public void gridShowsTheBundledWallpapersSizedToTheScreenAndOpensThePreview() {
        applewallpapers activity = Robolectric.setupActivity(applewallpapers.class);
        GridLayout grid = activity.findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text);
        assertEquals(15, grid.getChildCount());
        // The expected cell width uses integer division; for example, a 1080-pixel screen over 3
        // columns gives 360.
        int width = ScreenMetrics.getScreenWidth() / grid.getColumnCount();
        // A zero width would mean the screen width was not yet known.
        assertTrue(width > 0);
        for (int i = 0; i < 15; i++)
            assertEquals(width, grid.getChildAt(i).getLayoutParams().width);

        View cell = grid.getChildAt(4).findViewById(R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        cell.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(applewatchwallpapers.class.getName(), preview.getComponent().getClassName());
        // The clicked cell's tag is the picture id the preview receives as its extra.
        assertEquals(cell.getTag(), preview.getStringExtra(applewatchwallpapers.EXTRA_PIC_ID));
    }

    @Test
    public void previewShowsItsProgressAndClosesWithBack() {
        Intent intent = new Intent().putExtra(applewatchwallpapers.EXTRA_PIC_ID, "1080/1920!!!4a0ae16bf583352198eb141094e6f673");
        ActivityController<applewatchwallpapers> controller = Robolectric.buildActivity(applewatchwallpapers.class, intent).setup();
        applewatchwallpapers preview = controller.get();
        // The id string is passed through to picId unchanged.
        assertEquals("1080/1920!!!4a0ae16bf583352198eb141094e6f673", preview.picId);
        // Right after setup, the progress bar is visible, before any image is shown.
        assertEquals(View.VISIBLE, preview.progressBar.getVisibility());

        preview.findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown).performClick();
        assertTrue(preview.isFinishing());
        // Destroying the activity ends its lifecycle inside the test.
        controller.destroy();
    }

    @Test
    public void otherButtonOpensTheChooserOfWallpaperApps() {
        applewallpapers activity = Robolectric.setupActivity(applewallpapers.class);
        activity.findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real request in EXTRA_INTENT, and its action asks for an app
        // that sets the wallpaper.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SET_WALLPAPER, target.getAction());
    }
}
