package com.zenteLin.applelauncher7.widget;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExploreTmp {
    @Test
    public void explore() throws Exception {
        Home h = new Home(0);
        ItemView notes = h.item("Notes");
        System.out.println("notes hit " + notes.getHitRect() + " at " + h.at(notes) + " status=" + h.ws.overlayView.getTop());
        h.tap(h.at(notes));
        System.out.println("started " + shadowOf(h.activity).getNextStartedActivity());
        System.out.println("anim " + shadowOf(h.activity).getPendingTransitionEnterAnimationResourceId() + " item " + notes.enterAnim);
        ItemView social = h.item("Social");
        System.out.println("social " + social + " at " + h.at(social));
        h.tap(h.at(social));
        System.out.println("inFolder=" + h.ws.inFolder + " folderAnimating=" + h.ws.folderAnimating + " folderOpen=" + h.ws.folderLayer.folderOpen + " vis=" + h.ws.folderLayer.getVisibility());
        h.run(600);
        System.out.println("inFolder=" + h.ws.inFolder + " folderAnimating=" + h.ws.folderAnimating + " folderOpen=" + h.ws.folderLayer.folderOpen + " items=" + h.ws.folderLayer.getItemCount());
        h.tap(new Point(10, 600));
        h.run(600);
        System.out.println("after outside tap inFolder=" + h.ws.inFolder + " folderAnimating=" + h.ws.folderAnimating + " pages=" + h.ws.pageContainer.getItemCount());
        h.run(300);
        for (Object o : h.ws.pageContainer.getItemList()) System.out.println("  " + ((ItemView) o).label + " " + ((ItemView) o).getCellX());
        ItemView app = h.item("Notes");
        Point np = h.at(app);
        h.longPress(np);
        System.out.println("edit=" + h.ws.isEditMode() + " dragging=" + h.ws.isDragging + " dragItem=" + h.ws.dragItem);
        h.up(np);
        h.run(600);
        System.out.println("edit=" + h.ws.isEditMode() + " dragging=" + h.ws.isDragging + " notes page=" + h.item("Notes").getView() + " frames=" + h.item("Notes").frames + " calframes=" + h.item("Calendar").frames + " frame=" + h.item("Notes").frame + " pages=" + h.ws.pageContainer.getTotalPages() + " pcvis=" + h.ws.pageContainer.getVisibility()+ " overlayAnim=" + h.ws.overlayView.getAnimation());
        System.out.println("drawingTime=" + h.ws.getDrawingTime() + " uptime=" + android.os.SystemClock.uptimeMillis() + " animStart=" + h.ws.overlayView.getAnimation().getStartTime()+ " hasEnded=" + h.ws.overlayView.getAnimation().hasEnded());
        { android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(360,512,android.graphics.Bitmap.Config.ARGB_8888); h.ws.pageContainer.getPage(0).draw(new android.graphics.Canvas(bm)); System.out.println("direct draw frames=" + h.item("Notes").frames); }
        { android.view.animation.Transformation t = new android.view.animation.Transformation(); h.ws.overlayView.getAnimation().getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), t); System.out.println("overlay t=" + t); }
        { java.lang.reflect.Field f = SlidePageView.class.getDeclaredField("shakingMode"); f.setAccessible(true); System.out.println("shaking=" + f.get(h.ws.pageContainer.getPage(0)) + " visible=" + h.ws.pageContainer.getPage(0).isPageVisible()); }
        for (Object o : h.ws.pageContainer.getItemList()) System.out.println("  " + ((ItemView) o).label + " " + ((ItemView) o).getCellX()+ " " + ((ItemView) o).getCellY());
        // drag Notes before Calendar
        ItemView cal = h.item("Calendar");
        Point cp = h.at(cal);
        Point target = new Point(cal.getHitRect().left - 8 + (cp.x - cal.getHitRect().centerX()), cp.y);
        np = h.at(h.item("Notes"));
        h.down(np); h.run(50);
        System.out.println("dragItem=" + h.ws.dragItem + " target " + target);
        h.slide(np, target);
        h.run(200);
        System.out.println("vacant=" + h.ws.focusPage.getVacantPos() + " hover=" + h.ws.hoverItem);
        h.up(target);
        h.run(800);
        for (Object o : h.ws.pageContainer.getItemList()) System.out.println("  " + ((ItemView) o).label + " " + ((ItemView) o).getCellX()+ " " + ((ItemView) o).getCellY());
        h.ws.onBackPressed();
        h.run(100);
        Thread.sleep(500);
        System.out.println("edit=" + h.ws.isEditMode());
        for (Object o : com.zenteLin.applelauncher7.data.AppInfo.loadAll(h.activity)) { com.zenteLin.applelauncher7.data.AppInfo a = (com.zenteLin.applelauncher7.data.AppInfo) o; System.out.println(" db " + a.title + " " + a.page + " " + a.position + " f=" + a.folderId); }
    }
}
