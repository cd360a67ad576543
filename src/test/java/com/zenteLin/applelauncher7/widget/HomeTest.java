/*
 * Tests the launcher's activity-level jobs with Robolectric fakes in place of the platform. These
 * are the saved layout read back by a second activity, the search input and its result grid, label
 * colour from preferences, removal on a package broadcast, badge counts from content providers,
 * and the boost tile's memory gauge and process killing. Each test builds a fresh Home and reads
 * its results from the workspace, started intents, shadows and toasts. Saver threads are awaited
 * in @After and also inside the restart test, so the rows they write are complete before they are
 * read.
 */
package com.zenteLin.applelauncher7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.PhoneApps;
import com.zenteLin.applelauncher7.applesettings;
import com.zenteLin.applelauncher7.utils.SystemUtils;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The home activity's own jobs: layout kept over a restart, search, removal, badges, boost. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {
    @After
    public void awaitSavers() throws InterruptedException {
        Home.awaitSavers();
    }

    /**
     * JUnit makes a new test instance for each test, so this field is read again for each one.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedLayoutComesBackAfterRestart() throws Exception {
        Home first = new Home(0);
        // The first start's savers finish before Notes' row is changed, so none of them can write
        // over it afterwards.
        Home.awaitSavers();
        // What the position saver writes after Notes is dragged to the second page.
        AppInfo notes = first.item("Notes").getInfo();
        notes.page = 1;
        notes.position = 0;
        AppInfo.save(app, notes);
        // The first activity is ended in full before the second one reads the database.
        first.controller.pause().stop().destroy();

        Home second = new Home(0);
        assertEquals(1, second.item("Notes").getPageIndex());
        // Boost still starts page 0, and Phone keeps the dock's page index of -2.
        assertEquals(0, second.item("Boost").getPosition());
        assertEquals(-2, second.item("Phone").getPageIndex());
        ItemView social = second.item("Social");
        assertEquals(2, social.getShortcutInfo().items.size());
        // Notes alone on page 1 makes the second page.
        assertEquals(2, second.ws.pageContainer.getTotalPages());
        // Saving the folder again updates its one row.
        Home.awaitSavers();
        assertEquals(1, FolderInfo.loadFolders(app).size());
    }

    @Test
    public void searchListsLaunchesClearsAndHandsOnToWebSearch() {
        Home home = new Home(0);
        EditText input = (EditText) home.ws.findViewById(R.style.Base_V12_Widget_AppCompat_EditText);
        GridLayout results = (GridLayout) home.ws.findViewById(R.style.TextAppearance_StatusBar_EventContent_Line2);
        // setText alone refreshes the grid, with no run needed; the upper-case query still finds
        // Notes as its only hit.
        input.setText("NOT");
        assertEquals(1, results.getChildCount());
        TextView title = (TextView) results.getChildAt(0).findViewById(R.style.Base_Theme_AppCompat_DialogWhenLarge);
        assertEquals("Notes", title.getText().toString());

        // Clicking this view inside the result launches the listed app.
        results.getChildAt(0).findViewById(R.style.Base_Widget_AppCompat_DrawerArrowToggle).performClick();
        Intent launched = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(PhoneApps.NOTES, launched.getComponent().getPackageName());

        // The web search button sends ACTION_SEARCH with the typed text as the query.
        home.ws.findViewById(R.style.Platform_V14_AppCompat).performClick();
        Intent search = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("NOT", search.getStringExtra(SearchManager.QUERY));

        // The clear button empties the input, and the view checked next becomes invisible.
        home.ws.findViewById(R.style.Base_Widget_AppCompat_AutoCompleteTextView).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.INVISIBLE, home.ws.findViewById(R.style.Base_Widget_AppCompat_EditText).getVisibility());

        shadowOf(app).checkActivities(true); // no app handles a search now: the tap starts nothing
        home.ws.findViewById(R.style.Platform_V14_AppCompat).performClick();
        assertNull(shadowOf(home.activity).getNextStartedActivity());
    }

    @Test
    public void labelsTakeTheColourPickedInSettings() {
        Home home = new Home(0);
        Paint paint = new Paint();
        // applyTextColor writes into the Paint it is given, so one Paint serves both readings; the
        // default is white.
        home.item("Notes").applyTextColor(paint);
        assertEquals(Color.WHITE, paint.getColor());
        // The light setting gives black labels, and it takes effect on the next call without a
        // restart.
        SystemUtils.putPrefInt(app, applesettings.TEXT_COLOR_KEY, applesettings.COLOR_LIGHT);
        home.item("Notes").applyTextColor(paint);
        assertEquals(Color.BLACK, paint.getColor());
    }

    @Test
    public void removedAppDisappears() {
        Home home = new Home(0);
        assertNotNull(home.item("Notes"));
        // The package is named in a package: URI, and run gives the receiver time to drop the
        // item.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PhoneApps.NOTES)));
        home.run(100);
        assertNull(home.item("Notes"));
        // Only the removed app goes; the other items stay.
        assertNotNull(home.item("Calendar"));
    }

    /** The platform's messages and call log, each with a fixed number of matching rows. */
    public static class Rows extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
            int rows = uri.getAuthority().equals("sms") ? 3 : 2;
            for (int i = 0; i < rows; i++) cursor.addRow(new Object[] { i });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void badgesShowUnreadMessagesAndMissedCalls() {
        // The providers are registered and both read permissions granted before Home is built, so
        // the badges are counted at start.
        Robolectric.setupContentProvider(Rows.class, "sms");
        Robolectric.setupContentProvider(Rows.class, "call_log");
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        Home home = new Home(0);
        assertEquals(3, home.item("Messages").badgeCount);
        assertEquals(2, home.item("Phone").badgeCount);
    }

    /**
     * Builds an entry with pid 1 whose one package has the process's name; the importance set here
     * decides which entries count as background.
     */
    static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] { name });
        info.importance = importance;
        return info;
    }

    @Test
    public void boostTapEndsBackgroundProcessesAndToastsTheCount() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        // Notes and Calendar are the two cached entries; the launcher's own process is foreground
        // and Clock is visible.
        List<ActivityManager.RunningAppProcessInfo> processes = Arrays.asList(
                process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process(PhoneApps.CLOCK, ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE),
                process(PhoneApps.NOTES, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                process(PhoneApps.CALENDAR, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED));
        shadowOf(am).setProcesses(processes);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The gauge shows memory in use as a percentage: (1000 - 300) / 1000 gives 70.
        memory.totalMem = 1000;
        memory.availMem = 300;
        shadowOf(am).setMemoryInfo(memory);
        Home home = new Home(0);
        BoostItemView boost = (BoostItemView) home.item("Boost");
        assertEquals(70, boost.progress);

        // The 5 s timer brings the gauge to the memory in use now.
        memory.availMem = 500;
        for (int i = 0; i < 20 && boost.progress != 50; i++) {
            home.run(5000);
            Thread.sleep(20);
        }
        assertEquals(50, boost.progress);

        // The tap's reading: 400 available gives 60.
        memory.availMem = 400;
        home.tap(home.at(boost));
        // Polls for up to 100 rounds of 20 ms sleep and 500 ms of frames until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            home.run(500);
        }
        // The toast formats the count 2, one for each cached process ended.
        assertEquals(String.format(app.getString(R.color.dim_foreground_material_light), 2), ShadowToast.getTextOfLatestToast());
        // The shadow keeps the last package passed for a background kill: Calendar, the second
        // cached entry.
        assertEquals(PhoneApps.CALENDAR, shadowOf(am).getBackgroundPackage());
        assertEquals(60, boost.progress);
    }
}
