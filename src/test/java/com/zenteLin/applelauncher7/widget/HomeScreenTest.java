/*
 * Exercises the workspace's paging, launching, live tiles and overflow through the Home harness.
 * Swipes are horizontal drags at a fixed height, after which the test reads scroll offsets and the
 * drawable resources of the page dots. Taps are checked through the started intent and the pending
 * transition that the activity shadow records. The tile test moves the default time zone and lets
 * the 5 s timer repaint, restoring the zone in finally so later tests keep theirs. The last two
 * tests overflow a full page, once by a drop into a full folder and once by calling the page's
 * methods directly.
 */
package com.zenteLin.applelauncher7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.PhoneApps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Swipes, a tap on an icon, the live tiles of the home screen, and icons pushed on when a page is full. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenTest {
    @After
    public void awaitSavers() throws InterruptedException {
        Home.awaitSavers();
    }


    private int dotRes(Home h, int page) {
        // child 0 is the indicator's left icon, the dots follow
        ImageView dot = (ImageView) h.ws.pageIndicator.getChildAt(1 + page);
        // The resource the dot's drawable was created from tells the focused dot from the others.
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    /**
     * The swipe runs at y 300, and 1000 ms after the release is left for the page to come to rest
     * before its scroll is read.
     */
    private void swipe(Home h, int fromX, int toX) {
        Point a = new Point(fromX, 300), b = new Point(toX, 300);
        h.down(a);
        h.slide(a, b);
        h.up(b);
        h.run(1000);
    }

    @Test
    public void swipesBetweenPagesWithTheDotsAndToTheSearchPanel() {
        // Seven default items plus 16 apps make 23, more than the 20 cells of a page, so there are
        // two pages.
        Home h = new Home(16);
        assertEquals(2, h.ws.pageContainer.getTotalPages());
        // A right-to-left swipe of 240 px moves on to page 1.
        swipe(h, 300, 60);
        assertEquals(1, h.ws.pageContainer.getFocusIndex());
        // Page 1's offset is pinned at one pixel past a full width, so any change in page spacing
        // fails here.
        assertEquals(h.ws.getWidth() + 1, h.ws.pageContainer.getScrollX());
        // The focused dot uses the first resource and the others use the second; swiping back
        // swaps them.
        assertEquals(R.drawable.abc_list_selector_background_transition_holo_light, dotRes(h, 1));
        assertEquals(R.drawable.abc_list_selector_disabled_holo_dark, dotRes(h, 0));
        swipe(h, 60, 300);
        assertEquals(0, h.ws.pageContainer.getScrollX());
        assertEquals(R.drawable.abc_list_selector_background_transition_holo_light, dotRes(h, 0));
        // past page 0 the whole screen slides over to the search panel; dots and dock fade out
        swipe(h, 60, 300);
        // The outer scroll view at 0 shows the search panel; the back press below returns it to
        // the workspace width.
        assertEquals(0, h.ws.scrollView.getScrollX());
        assertEquals(0f, h.ws.fadeView.getAlpha(), 0f);
        h.ws.onBackPressed();
        h.run(1000);
        assertEquals(h.ws.getWidth(), h.ws.scrollView.getScrollX());
    }

    @Test
    public void tapLaunchesTheAppWithItsCellTransition() {
        Home h = new Home(0);
        ItemView notes = h.item("Notes");
        h.tap(h.at(notes));
        Intent started = shadowOf(h.activity).getNextStartedActivity();
        assertEquals("com.example.notes", started.getComponent().getPackageName());
        // A non-zero enter animation shows that the item chose a transition for its cell, and that
        // same pair must reach the activity's pending transition.
        assertNotEquals(0, notes.enterAnim);
        assertEquals(notes.enterAnim, shadowOf(h.activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(notes.exitAnim, shadowOf(h.activity).getPendingTransitionExitAnimationResourceId());
    }

    private static String today(String pattern) {
        // Formats in the current default zone, so after setDefault it follows the shifted zone;
        // the English locale keeps weekday names comparable with the tile's.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    @Test
    public void calendarTileShowsTodayAndTheTimerKeepsTheTilesCurrent() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The zone is set before the activity is built so the tiles read their first date in
            // it.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            Home h = new Home(0);
            CalendarItemView calendar = (CalendarItemView) h.item("Calendar");
            ClockItemView clock = (ClockItemView) h.item("Clock");
            assertEquals(today("EEEE"), ReflectionHelpers.getField(calendar, "weekdayName"));
            assertEquals(today("d"), ReflectionHelpers.getField(calendar, "dayNumber"));
            // Copies keep the pixels as they were, so sameAs below compares against the old frame
            // and not a bitmap redrawn in place.
            Bitmap day = calendar.icon.copy(Bitmap.Config.ARGB_8888, false);
            Bitmap time = clock.icon.copy(Bitmap.Config.ARGB_8888, false);
            // 26 hours east: another date and another hour, seen on the next 5 s tick
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            // 5100 ms covers one 5 s tick with a frame's margin.
            h.run(5100);
            assertEquals(today("d"), ReflectionHelpers.getField(calendar, "dayNumber"));
            assertEquals(today("EEEE"), ReflectionHelpers.getField(calendar, "weekdayName"));
            assertFalse(day.sameAs(calendar.icon));
            assertFalse(time.sameAs(clock.icon));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anIconDroppedOnTheFullLastPageOfAFolderPushesItsLastIconOntoANewPage() {
        // seven more social apps: the Social folder's one page of nine is full
        for (String pkg : new String[] { "com.facebook.katana", "com.facebook.orca", "com.facebook.lite",
                "com.instagram.android", "com.snapchat.android", "org.telegram.messenger", "com.viber.voip" })
            PhoneApps.add(RuntimeEnvironment.getApplication(), pkg, pkg, null, null);
        Home h = new Home(0);
        h.ws.enterEditMode();
        h.run(100);
        Point a = h.at(h.item("Notes")), b = h.at(h.item("Social"));
        // Holding Notes over the full Social folder opens it.
        h.holdAt(a, b);
        assertTrue(h.ws.inFolder);
        assertEquals(9, h.ws.folderLayer.getItemCount());
        Point inside = new Point(h.ws.getWidth() / 2, h.ws.getHeight() / 2);
        h.slide(b, inside);
        h.up(inside);
        h.run(800);
        // Ten apps no longer fit one page of nine, so the folder grows a second page.
        assertEquals(10, h.ws.folderLayer.getItemCount());
        assertEquals(2, h.ws.folderLayer.pageContainer.getTotalPages());
    }

    @Test
    public void aPageWithAGapTakesAnIconInFrontWithoutOverflowingItsCells() {
        // Thirteen extra apps plus the seven defaults fill page 0's twenty cells exactly.
        Home h = new Home(13);
        SlidePageView page = h.ws.pageContainer.getPage(0);
        assertEquals(20, page.getItemCount());
        // a drag over cell 3 of the full page frees a cell by taking off its last icon
        ItemView last = page.setVacantPos(3);
        // Null means nothing was pushed off: the cell freed above takes the icon put in front.
        assertNull(page.prependItem(last));
        // The icon taken off goes to cell 0, and the count stays at 20, not 21.
        assertEquals(0, last.getPosition());
        assertEquals(20, page.getItemCount());
    }
}
