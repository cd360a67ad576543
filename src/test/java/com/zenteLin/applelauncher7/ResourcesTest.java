/*
 * Checks under Robolectric that the app's layouts inflate into the view types the code casts them
 * to, and that resource values read back in the form the code expects. Each test sets up an
 * activity or inflates a layout, finds views by the R ids the code uses, and asserts on counts,
 * sizes, text or types. The last test walks an R.anim class by reflection and loads every matching
 * animation, so a resource that fails to parse makes the test fail.
 */
package com.zenteLin.applelauncher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.AppCategory;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.SystemUtils;
import com.zenteLin.applelauncher7.widget.PageIndicator;
import com.zenteLin.applelauncher7.widget.SlidePageView;
import com.zenteLin.applelauncher7.widget.WorkSpace;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts give the code the views it casts, and values come back in the form the code reads. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void homeLayoutHoldsEveryViewTheWorkSpaceFinds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Skips the first-run wallpaper set-up: WallpaperManager cannot load under Robolectric
        // 4.18.1 on SDK 35 (its shadow needs an SDK 36 class).
        SystemUtils.setDefaultFlag(activity, false);
        // onFinishInflate runs WorkSpace.initViews/initLayout, FolderLayer.initViews and
        // SearchPage's lookups, each casting what it finds.
        WorkSpace workSpace = (WorkSpace) LayoutInflater.from(activity).inflate(R.layout.home, null);
        workSpace.setStatusBarHeight(24);
        // This is the width that both the home pages' scroll offset and the left spacer are
        // expected to equal.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Home pages show at scrollX = width, the search page (in the left spacer) at 0.
        assertEquals(width, workSpace.findViewById(R.style.Base_TextAppearance_AppCompat_Large_Inverse).getScrollX());
        View leftSpacer = workSpace.findViewById(R.style.Base_TextAppearance_AppCompat_Medium_Inverse);
        assertEquals(width, leftSpacer.getLayoutParams().width);
        assertTrue(leftSpacer.findViewById(R.style.Base_V12_Widget_AppCompat_EditText) != null);
        PageIndicator indicator = (PageIndicator) workSpace.findViewById(R.style.Theme_AppCompat_DayNight_Dialog);
        // With three pages set, the indicator is expected to hold four children, one more than the
        // page count.
        indicator.setPageCount(3);
        indicator.setActiveIndex(1);
        assertEquals(4, indicator.getChildCount());
    }

    @Test
    public void settingsAndOptionPickerBindTheirViews() {
        applesettings settings = Robolectric.setupActivity(applesettings.class);
        assertEquals("Dark", ((TextView) settings.findViewById(R.style.Platform_AppCompat)).getText().toString());
        // The picker is given two choices with index 1 selected before its activity is set up on
        // the next line; the row checks below rely on that selection.
        appleoption.start(settings, "Label color", "Settings", new String[] {"Dark", "Light"}, 1, null);
        appleoption option = Robolectric.setupActivity(appleoption.class);
        ListView list = (ListView) option.findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
        // The row is built straight from the adapter, so no list layout pass is needed to reach
        // its views.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Light", ((TextView) row.findViewById(R.style.Base_Theme_AppCompat_DialogWhenLarge)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup).getVisibility());
    }

    @Test
    public void wallpaperScreensBindTheirViews() {
        applewallpapers wallpapers = Robolectric.setupActivity(applewallpapers.class);
        GridLayout grid = (GridLayout) wallpapers.findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text);
        // The grid holds one cell per bundled wallpaper, fifteen in all.
        assertEquals(15, grid.getChildCount());
        View cell = grid.getChildAt(0);
        // Cells take the portrait ratio of the first wallpaper, 9:16.
        assertEquals(cell.getLayoutParams().width * 16 / 9, cell.getLayoutParams().height);
        assertTrue(cell.findViewById(R.style.Base_Widget_AppCompat_DrawerArrowToggle) instanceof ImageView);
        applewatchwallpapers preview = Robolectric.setupActivity(applewatchwallpapers.class);
        assertTrue(preview.findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) instanceof ImageView);
    }

    @Test
    public void valuesComeBackInTheFormTheCodeReads() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Colour- and id-typed names read as text.
        assertEquals("Monday", SystemUtils.getWeekdayName(Calendar.MONDAY));
        // A package name maps to its category, and this name is one the category table knows as
        // Social.
        assertEquals("Social", AppCategory.lookup("com.whatsapp").categoryName);
        assertEquals("Tools", AppCategory.lookup("com.android.calculator2").categoryName);
        // The string is a format pattern; filled with 3, it reads as the expected sentence.
        assertEquals("3 background apps closed",
                String.format(res.getString(android.support.v7.appcompat.R.color.dim_foreground_material_light), 3));
        assertEquals("Folder", res.getString(R.bool.abc_config_allowActionMenuItemTextWithIcon));
        // Dimensions under anim and color names, integers under string names, bitmaps.
        assertTrue(ScreenMetrics.getFolderWidth() > ScreenMetrics.getFolderContentWidth());
        assertEquals(56, ScreenMetrics.getBitmapWidth());
        assertEquals(12, ScreenMetrics.getCornerRadius());
        assertEquals(60, res.getDimensionPixelSize(com.example.meme.sdk_2x.R.color.colorPrimary));
        assertTrue(res.getDimensionPixelSize(android.support.v7.appcompat.R.dimen.abc_popup_exit) > 0);
    }

    @Test
    public void everyTransitionLoadsAsAnAnimation() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int count = 0;
        // Only public static int fields of the generated anim class are read. Each name with one
        // of the three prefixes is loaded as an animation on the activity, so any entry that fails
        // to parse throws.
        for (Field f : com.applelauncher.ilauncher.iphoneios10.R.anim.class.getFields()) {
            if (f.getName().startsWith("transition_") || f.getName().startsWith("abc_popup") || f.getName().startsWith("abc_fade")) {
                AnimationUtils.loadAnimation(activity, f.getInt(null));
                count++;
            }
        }
        // The exact count of matching animations; adding or removing one means this number must
        // change.
        assertEquals(138, count);
        // The enter table's layout-typed entry, and a page's scale-out/in tables.
        AnimationUtils.loadAnimation(activity, android.support.v7.appcompat.R.layout.notification_template_lines);
        SlidePageView page = new SlidePageView(activity);
        // Index 19 below is the last of the 5 by 4 grid's twenty cells.
        page.setGridSize(5, 4);
        AnimationUtils.loadAnimation(activity, page.getScaleOutAnim(19));
        AnimationUtils.loadAnimation(activity, page.getScaleInAnim(19));
    }
}
