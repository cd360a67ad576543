/*
 * Drives folder behaviour through the Home harness: each test builds the launcher with some extra
 * apps, enters edit mode where needed, and moves a finger with down, slide, up and run. It then
 * reads the workspace's page items and folder contents. dropOn turns a drag onto another item into
 * one gesture. titles turns a folder into its list of app titles. assertPacked checks that page 0
 * is left without gaps after icons leave it.
 */
package com.zenteLin.applelauncher7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Folders: made by dropping an icon on an icon, filled, opened, renamed, closed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FolderTest {
    @After
    public void awaitSavers() throws InterruptedException {
        Home.awaitSavers();
    }


    /** Drags from onto to and rests there a moment before letting go. */
    private void dropOn(Home h, ItemView from, ItemView onto) {
        // run advances the clock in 16 ms frames, so the 300 ms rest is about 19 frames over the
        // target, well short of the 1.5 s that holdAt uses to open a folder.
        Point a = h.at(from), b = h.at(onto);
        h.down(a);
        h.run(50);
        h.slide(a, b);
        h.run(300);
        h.up(b);
        h.run(800);
    }

    /**
     * The items are taken as Object and cast to AppInfo, so any other kind of item would throw
     * ClassCastException; the list's toString, such as [Wallpapers, Settings], is what the tests
     * compare.
     */
    private ArrayList titles(FolderInfo folder) {
        ArrayList titles = new ArrayList();
        for (Object o : folder.items)
            titles.add(((AppInfo) o).title);
        return titles;
    }

    @Test
    public void dropOnAnIconMakesAFolderAndOntoAFolderAddsToIt() {
        // Four extra apps, App 0 to App 3, sit between Settings and Notes, so page 0 starts with
        // eleven items.
        Home h = new Home(4);
        h.ws.enterEditMode();
        h.run(100);
        // The target's cell is read before the drop because the new folder must take that same
        // cell.
        int cell = h.item("Wallpapers").getPosition();
        dropOn(h, h.item("Settings"), h.item("Wallpapers"));
        assertNull(h.item("Wallpapers"));
        assertNull(h.item("Settings"));
        ItemView folder = h.item("Folder");
        assertTrue(folder.isShortcut());
        assertEquals(cell, folder.getPosition());
        // The icon dropped onto comes first, then the dragged one.
        assertEquals("[Wallpapers, Settings]", titles(folder.getShortcutInfo()).toString());
        // Dropping on an existing folder appends to it instead of making a new folder.
        dropOn(h, h.item("App 0"), folder);
        assertNull(h.item("App 0"));
        assertEquals("[Wallpapers, Settings, App 0]", titles(folder.getShortcutInfo()).toString());
        // Eleven items shrink to nine: Folder keeps Wallpapers' cell 3, and everything after the
        // removed Settings and App 0 moves up, so App 1 goes from cell 6 to cell 4.
        assertPacked(h, "[Boost, Calendar, Clock, Folder, App 1, App 2, App 3, Notes, Social]");
    }

    /** Page 0 holds these labels in this order, each in the cell of its index: no gaps. */
    private void assertPacked(Home h, String labels) {
        // Each item's list slot is checked against its own reported cell, so any gap or misplaced
        // item fails at its first slot.
        ArrayList page = h.ws.pageContainer.getPage(0).getItemList();
        ArrayList found = new ArrayList();
        for (int i = 0; i < page.size(); i++) {
            found.add(((ItemView) page.get(i)).label);
            assertEquals(i, ((ItemView) page.get(i)).getPosition());
        }
        assertEquals(labels, found.toString());
    }

    @Test
    public void holdingAnIconOverAnotherOpensANewFolderToDropItIn() {
        Home h = new Home(4);
        h.ws.enterEditMode();
        h.run(100);
        Point a = h.at(h.item("App 0")), b = h.at(h.item("App 1"));
        // Holding App 0 over App 1 opens a folder that holds only App 1, while App 0 stays picked
        // up.
        h.holdAt(a, b);
        assertTrue(h.ws.inFolder);
        assertEquals("[App 1]", titles(h.ws.folderLayer.getFolderInfo()).toString()); // held once
        // The middle of the workspace is taken as inside the open folder; releasing there drops
        // App 0 into it.
        Point inside = new Point(h.ws.getWidth() / 2, h.ws.getHeight() / 2);
        h.slide(b, inside);
        h.up(inside);
        h.run(800);
        // The first back press ends edit mode and the second closes the folder.
        h.ws.onBackPressed();
        h.run(100);
        h.ws.onBackPressed();
        h.run(800);
        assertFalse(h.ws.inFolder);
        // With App 0 gone, App 1 had moved from cell 6 to cell 5, and New Folder takes that cell.
        assertPacked(h, "[Boost, Calendar, Clock, Wallpapers, Settings, New Folder, App 2, App 3, Notes, Social]");
        assertEquals("[App 1, App 0]", titles(h.item("New Folder").getShortcutInfo()).toString());
    }

    @Test
    public void folderOpensRenamesAndCloses() throws Exception {
        // With no extra apps, page 0 holds seven items and Social is a folder of two.
        Home h = new Home(0);
        ItemView social = h.item("Social");
        h.tap(h.at(social));
        h.run(600);
        assertTrue(h.ws.inFolder);
        assertEquals(View.VISIBLE, h.ws.folderLayer.getVisibility());
        assertEquals(2, h.ws.folderLayer.getItemCount());
        assertFalse(h.ws.folderLayer.titleEditText.isEnabled()); // renaming is for edit mode
        h.tap(new Point(10, h.ws.getHeight() - 10)); // outside the folder
        h.run(600);
        assertFalse(h.ws.inFolder);
        assertEquals(View.INVISIBLE, h.ws.folderLayer.getVisibility());
        assertPacked(h, "[Boost, Calendar, Clock, Wallpapers, Settings, Notes, Social]");

        // In edit mode the same tap opens the folder with its title editable.
        h.ws.enterEditMode();
        h.run(100);
        h.tap(h.at(social));
        h.run(600);
        assertTrue(h.ws.inFolder);
        h.ws.folderLayer.titleEditText.setText("Friends");
        // The Done action is sent as the keyboard would after typing.
        h.ws.folderLayer.titleEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        h.ws.onBackPressed(); // ends edit mode
        h.run(100);
        h.ws.onBackPressed(); // closes the folder
        h.run(600);
        assertFalse(h.ws.inFolder);
        // social was captured before the rename, so this checks that the same ItemView was
        // relabelled.
        assertEquals("Friends", social.label);
        assertEquals(1, h.ws.pageContainer.getTotalPages());
        ArrayList saved = FolderInfo.loadFolders(h.activity);
        // Polls every 100 ms for up to 5 s until the first saved folder carries the new title; if
        // it never does, the asserts below fail on the old value.
        for (int i = 0; i < 50 && !"Friends".equals(((FolderInfo) saved.get(0)).title); i++) {
            Thread.sleep(100); // saved on a thread of its own
            saved = FolderInfo.loadFolders(h.activity);
        }
        assertEquals(1, saved.size());
        assertEquals("Friends", ((FolderInfo) saved.get(0)).title);
    }
}
