/*
 * Checks the rules the saved home layout rests on, against the app's content provider under
 * Robolectric. The helper app() builds an AppInfo with a small bitmap icon, because a save without
 * an icon is not stored. The tests cover row-id URIs narrowing queries and deletes, with their
 * MIME types. They also cover folder saves updating one row and being displaced by an app saved
 * into the same slot. Finally, AppRepository.load is checked for dropping uninstalled apps,
 * keeping one boost tile and typing apps by their role filters.
 */
package com.zenteLin.applelauncher7.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenteLin.applelauncher7.PhoneApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the saved layout rests on: the provider's URIs, the saves and the repository's merge. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * Set afresh before every test.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    static AppInfo app(String pkg, int page, int position) {
        AppInfo info = new AppInfo();
        info.packageName = pkg;
        // The activity name pkg + ".Main" matches the components PhoneApps.add registers, so saved
        // entries line up with installed activities.
        info.activityName = pkg + ".Main";
        info.title = pkg;
        info.page = page;
        info.position = position;
        info.icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        return info;
    }

    @Test
    public void rowIdInTheUriNarrowsToThatRow() {
        AppInfo.save(app, app("a", 0, 0));
        AppInfo.save(app, app("b", 0, 1));
        Cursor all = app.getContentResolver().query(Provider.APP_INFO_URI, null, null, null, null);
        // The id of the last row returned is taken; the next query expects that row to hold
        // package b.
        all.moveToLast();
        long id = all.getLong(all.getColumnIndex("_id"));
        all.close();
        Uri row = ContentUris.withAppendedId(Uri.parse("content://com.zenteLin.applelauncher7.provider/appinfo_table"), id);
        // The row id and the selection both apply: row b with "package=?" bound to b gives exactly
        // one row.
        Cursor one = app.getContentResolver().query(row, null, "package=?", new String[] { "b" }, null);
        assertEquals(1, one.getCount());
        one.close();
        assertEquals("vnd.android.cursor.item/appinfo_table", app.getContentResolver().getType(row));
        assertEquals("vnd.android.cursor.dir/appinfo_table", app.getContentResolver().getType(Provider.APP_INFO_URI));
        // The row id and the selection combine here as well: the row holds b, so "package=a"
        // deletes 0. Without a selection, the same URI deletes that one row.
        assertEquals(0, app.getContentResolver().delete(row, "package=?", new String[] { "a" }));
        assertEquals(1, app.getContentResolver().delete(row, null, null));
    }

    @Test
    public void savesUpdateTheirRowAndFreeTheSlot() {
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        folder.page = 0;
        folder.position = 2;
        folder.addItem(app("c", -1, -1));
        folder.icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FolderInfo.save(app, folder);
        folder.title = "Work";
        // The second save updates the first save's row, so one folder loads back, with the new
        // title and the same folderId.
        FolderInfo.save(app, folder);
        ArrayList folders = FolderInfo.loadFolders(app);
        assertEquals(1, folders.size());
        assertEquals("Work", ((FolderInfo) folders.get(0)).title);
        assertEquals(folder.folderId, ((FolderInfo) folders.get(0)).folderId);

        // An app saved into the folder's slot takes it over; one without an icon is not stored.
        AppInfo.save(app, app("d", 0, 2));
        // With no folders left, loadFolders returns null rather than an empty list.
        assertNull(FolderInfo.loadFolders(app));
        AppInfo noIcon = app("e", 0, 3);
        noIcon.icon = null;
        AppInfo.save(app, noIcon);
        // Only d is stored; e, saved without an icon, is not.
        assertEquals(1, AppInfo.loadAll(app).size());
    }

    @Test
    public void repositoryDropsGoneAppsKeepsTilesAndTypesByRole() {
        PhoneApps.install(app);
        // A saved row for a package that is not installed.
        AppInfo.save(app, app("com.example.gone", 0, 7));
        AppInfo boost = AppInfo.createBoostItem();
        boost.page = 0;
        boost.position = 0;
        // A single boost item is saved; after loading, exactly one must be present.
        AppInfo.save(app, boost);
        AppRepository repository = AppRepository.getInstance();
        // load merges the saved rows with the installed apps.
        repository.load(app);
        assertFalse(repository.isEnabled("com.example.gone", "com.example.gone.Main"));
        int boosts = 0;
        for (Object o : repository.apps) {
            AppInfo info = (AppInfo) o;
            if (AppInfo.BOOST_KEY.equals(info.packageName)) {
                boosts++;
                assertEquals(AppInfo.TYPE_BOOST, info.itemType);
            } else if (PhoneApps.CALENDAR.equals(info.packageName)) {
                assertEquals(AppInfo.TYPE_CALENDAR, info.itemType);
            } else if (PhoneApps.CLOCK.equals(info.packageName)) {
                assertEquals(AppInfo.TYPE_CLOCK, info.itemType);
            } else if (PhoneApps.MESSAGES.equals(info.packageName)) {
                assertEquals(AppInfo.TYPE_MESSAGING, info.itemType);
            } else if (PhoneApps.PHONE.equals(info.packageName)) {
                assertEquals(AppInfo.TYPE_PHONE, info.itemType);
            }
        }
        assertEquals(1, boosts);
        // Not the first run: no category folders, the new apps wait unplaced.
        assertTrue(repository.folders.isEmpty());
        // SOCIAL_A was installed but never saved; it is still enabled while it waits unplaced.
        assertTrue(repository.isEnabled(PhoneApps.SOCIAL_A, PhoneApps.SOCIAL_A + ".Main"));

        // The search ignores case: "cHa" matches the label Chat and no other installed label.
        List found = repository.search("cHa");
        assertEquals(1, found.size());
        assertEquals(PhoneApps.SOCIAL_A, ((AppInfo) found.get(0)).packageName);
    }
}
