/*
 * Drives the home screen's edit mode through the Home helper on a 360 by 640 dp screen with native
 * graphics. It covers long press to enter, dragging icons between slots, pages and the dock, the
 * delete mark, and leaving edit mode. The private helpers combine Home's down, slide, up and run
 * calls into gestures. Positions are checked on the live items and, after edit mode ends, in the
 * saved rows. Those rows are written on another thread, so savedPosition polls for them and the
 * @After method calls Home.awaitSavers.
 */
package com.zenteLin.applelauncher7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.graphics.Rect;

import com.zenteLin.applelauncher7.PhoneApps;
import com.zenteLin.applelauncher7.data.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Edit mode: long press, shaking, dragging icons about, the delete mark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditModeTest {
    @After
    public void awaitSavers() throws InterruptedException {
        Home.awaitSavers();
    }


    /** Long press on one icon and let go: edit mode, nothing moved. */
    private Home editing(int extraApps) {
        // extraApps is passed to Home; the dock test passes 4 and then finds an item titled App 0.
        Home h = new Home(extraApps);
        Point p = h.at(h.item("Notes"));
        h.longPress(p);
        h.up(p);
        h.run(600);
        return h;
    }

    private void drag(Home h, Point from, Point to) {
        h.down(from);
        h.run(50);
        h.slide(from, to);
        h.run(200);
        h.up(to);
        h.run(800);
    }

    /** The saved position of the app, once it is the wanted one (saved on a thread of its own). */
    private int savedPosition(Home h, String title, int wanted) throws InterruptedException {
        int position = -1;
        // Polls up to 50 times, 100 ms apart (about five seconds), and stops early once the wanted
        // value is read. It returns -1 if the title is never found.
        for (int i = 0; i < 50 && position != wanted; i++) {
            Thread.sleep(100);
            for (Object o : AppInfo.loadAll(h.activity))
                if (title.equals(((AppInfo) o).title))
                    position = ((AppInfo) o).position;
        }
        return position;
    }

    @Test
    public void longPressShakesTheIconsUntilBack() {
        Home h = editing(0);
        assertTrue(h.ws.isEditMode());
        ItemView calendar = h.item("Calendar");
        // Once edit mode ends, frame goes back to -1, as checked below.
        assertNotEquals(-1, calendar.frame); // drawn as a wobble frame
        h.ws.onBackPressed();
        h.run(100);
        assertFalse(h.ws.isEditMode());
        assertEquals(-1, calendar.frame);
    }

    @Test
    public void dragReordersAndLeavingSavesTheOrder() throws Exception {
        Home h = editing(0);
        ItemView calendar = h.item("Calendar");
        Point c = h.at(calendar);
        // into the gap left of the calendar icon
        drag(h, h.at(h.item("Notes")), new Point(c.x - calendar.getHitRect().width() / 2 - 8, c.y));
        // Dropping Notes before the calendar gives Notes position 1 and pushes the calendar to 2.
        assertEquals(1, h.item("Notes").getPosition());
        assertEquals(2, calendar.getPosition());
        // Pausing the activity ends edit mode, after which both positions must reach the saved
        // rows.
        h.controller.pause();
        assertFalse(h.ws.isEditMode());
        h.run(100);
        assertEquals(1, savedPosition(h, "Notes", 1));
        assertEquals(2, savedPosition(h, "Calendar", 2));
    }

    @Test
    public void dragOntoTheDockAndOffIt() {
        Home h = editing(4);
        // The drop point is 40 px below the dock's top edge. Page index -2 is where the dragged
        // app is expected to land, and the dock count rises to 3.
        drag(h, h.at(h.item("App 0")), new Point(330, h.ws.bottomBar.getTop() + 40));
        assertEquals(-2, h.item("App 0").getPageIndex());
        assertEquals(3, h.ws.bottomBar.getItemCount());
        drag(h, h.at(h.item("App 0")), new Point(300, 420)); // an empty row of page 0
        assertEquals(0, h.item("App 0").getPageIndex());
        // Dropped on an empty row of page 0, the app takes position 10, and the dock count drops
        // back to 2.
        assertEquals(10, h.item("App 0").getPosition());
        assertEquals(2, h.ws.bottomBar.getItemCount());
    }

    @Test
    public void dragToTheScreenEdgeTurnsThePage() {
        Home h = editing(0);
        // edit mode adds an empty page to drop on
        assertEquals(2, h.ws.pageContainer.getTotalPages());
        Point from = h.at(h.item("Clock"));
        Point edge = new Point(h.ws.getWidth() - 5, from.y);
        // Holding 5 px from the right edge is expected to turn to page 1 before the finger lifts.
        h.holdAt(from, edge);
        assertEquals(1, h.ws.pageContainer.getFocusIndex());
        h.up(edge);
        h.run(800);
        assertEquals(1, h.item("Clock").getPageIndex());
    }

    @Test
    public void deleteMarkAsksTheSystemToUninstall() {
        Home h = editing(0);
        ItemView notes = h.item("Notes");
        Rect icon = notes.getHitRect();
        // the mark straddles the icon's top left corner; touched just outside the icon
        Point mark = h.inWorkSpace(notes.getView(), icon.left - ItemView.backgroundWidth / 4, icon.top - ItemView.backgroundHeight / 6);
        h.tap(mark);
        Intent intent = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        // The delete intent's data is "package:" followed by the app's package name.
        assertEquals("package:com.example.notes", intent.getDataString());
        // the system's prompt pausing the home screen leaves edit mode on
        h.controller.pause();
        assertTrue(h.ws.isEditMode());
    }

    @Test
    public void aSystemAppShowsNoDeleteMarkAndItsCornerUninstallsNothing() {
        PackageInfo tools = new PackageInfo();
        tools.packageName = "com.example.tools";
        tools.applicationInfo = new ApplicationInfo();
        tools.applicationInfo.packageName = tools.packageName;
        tools.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // FLAG_SYSTEM marks the package as a system app, and PhoneApps.add then makes it
        // launchable with the label Tools.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tools);
        PhoneApps.add(RuntimeEnvironment.getApplication(), tools.packageName, "Tools", null, null);
        Home h = editing(0);
        ItemView item = h.item("Tools");
        Rect icon = item.getHitRect();
        // where deleteMarkAsksTheSystemToUninstall touches an app's mark
        h.tap(h.inWorkSpace(item.getView(), icon.left - ItemView.backgroundWidth / 4, icon.top - ItemView.backgroundHeight / 6));
        // No uninstall intent is started for the system app.
        assertNull(shadowOf(h.activity).getNextStartedActivity());
        h.controller.pause();
        assertFalse(h.ws.isEditMode()); // no uninstall prompt was asked for
    }

    /** Edit mode, swiped over to the empty page it adds at the end; returns that page's scroll. */
    private int onTheEmptyLastPage(Home h) {
        // The swipe is a 240 px right-to-left slide, which should land on the empty last page.
        Point a = new Point(300, 300), b = new Point(60, 300);
        h.down(a);
        h.slide(a, b);
        h.up(b);
        h.run(1000);
        assertEquals(h.ws.getWidth() + 1, h.ws.pageContainer.getScrollX());
        return h.ws.pageContainer.getScrollX();
    }

    @Test
    public void theEmptyLastPageFollowsTheFinger() {
        Home h = editing(0);
        int last = onTheEmptyLastPage(h);
        Point b = new Point(60, 300), c = new Point(150, 300);
        h.down(b);
        h.slide(b, c);
        // Sliding right from 60 to 150 lowers the scroll by exactly 90.
        assertEquals(last - 90, h.ws.pageContainer.getScrollX()); // not damped as past the end
        h.up(c);
        h.run(1000);
    }

    @Test
    public void leavingEditModeOnTheEmptyLastPageShowsThePageBefore() {
        Home h = editing(0);
        onTheEmptyLastPage(h);
        h.ws.onBackPressed();
        h.run(100);
        // Leaving edit mode removes the empty page, leaving one page scrolled to 0.
        assertEquals(1, h.ws.pageContainer.getTotalPages());
        assertEquals(0, h.ws.pageContainer.getScrollX());
    }
}
