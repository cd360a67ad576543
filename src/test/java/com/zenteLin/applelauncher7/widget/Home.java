package com.zenteLin.applelauncher7.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenteLin.applelauncher7.PhoneApps;
import com.zenteLin.applelauncher7.applelauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The home activity on the phone stand-in, with a finger on its WorkSpace and a frame clock. */
class Home {
    final ActivityController<applelauncher> controller;
    final applelauncher activity;
    final WorkSpace ws;
    private final Bitmap screen;
    private long downTime;

    /**
     * Waits for the position and folder savers to end. One still saving when its test ends would
     * find the providers reset and serve the next test its own database.
     */
    static void awaitSavers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof ItemPositionSaver || thread instanceof DataSaveThread)
                thread.join();
    }

    /** extraApps more launchable apps, "App 0", "App 1", ..., fill further pages. */
    Home(int extraApps) {
        PhoneApps.install(RuntimeEnvironment.getApplication());
        for (int i = 0; i < extraApps; i++)
            PhoneApps.add(RuntimeEnvironment.getApplication(), "com.example.app" + i, "App " + i, null, null);
        controller = Robolectric.buildActivity(applelauncher.class).setup();
        activity = controller.get();
        ws = (WorkSpace) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View root = activity.getWindow().getDecorView();
        screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        run(100);
    }

    /** Lets ms pass in frames of 16 ms: messages run, the screen is drawn (hit rects, scrolls, animations). */
    void run(int ms) {
        for (int t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            View root = activity.getWindow().getDecorView();
            // the frame time a device's ViewRootImpl gives the views' animations before each draw
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(screen));
        }
    }

    void down(Point p) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, p.x, p.y);
    }

    void move(Point p) {
        touch(MotionEvent.ACTION_MOVE, p.x, p.y);
    }

    void up(Point p) {
        touch(MotionEvent.ACTION_UP, p.x, p.y);
    }

    private void touch(int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        ws.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(Point p) {
        down(p);
        run(50);
        up(p);
        run(50);
    }

    /** A finger from a to b in steps, resting at b (moves of at most a pixel let the drag act). */
    void slide(Point a, Point b) {
        for (int i = 1; i <= 8; i++) {
            move(new Point(a.x + (b.x - a.x) * i / 8, a.y + (b.y - a.y) * i / 8));
            run(16);
        }
        move(b);
        run(16);
    }

    /** Picks up the icon at a and holds it at b for 1.5 s: long enough to open a folder or turn a page. */
    void holdAt(Point a, Point b) {
        down(a);
        run(50);
        slide(a, b);
        run(1500);
    }

    /** Long press on p into edit mode, the item under it picked up. */
    void longPress(Point p) {
        down(p);
        run(1100);
    }

    ItemView item(String label) {
        ArrayList all = new ArrayList(ws.pageContainer.getItemList());
        all.addAll(ws.bottomBar.getItemList());
        if (ws.inFolder)
            all.addAll(ws.folderLayer.pageContainer.getItemList());
        for (Object o : all)
            if (label.equals(((ItemView) o).label))
                return (ItemView) o;
        return null;
    }

    /** Centre of the item's icon in WorkSpace coordinates. */
    Point at(ItemView item) {
        Rect r = item.getHitRect();
        return inWorkSpace(item.getView(), r.centerX(), r.centerY());
    }

    Point inWorkSpace(View v, int x, int y) {
        for (; v != ws; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            x += v.getLeft() - parent.getScrollX();
            y += v.getTop() - parent.getScrollY();
        }
        return new Point(x, y);
    }
}
