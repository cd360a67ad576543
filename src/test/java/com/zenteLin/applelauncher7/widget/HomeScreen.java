package com.zenteLin.applelauncher7.widget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenteLin.applelauncher7.applelauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the running home activity and a finger on its workspace. */
class HomeScreen {
    final ActivityController<applelauncher> controller;
    final applelauncher activity;
    final WorkSpace workSpace;

    HomeScreen() {
        controller = Robolectric.buildActivity(applelauncher.class).setup();
        activity = controller.get();
        idle(1000);
        workSpace = (WorkSpace) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Top-level items of the pages, then of the dock. */
    List<ItemView> items() {
        List<ItemView> all = new ArrayList<ItemView>(workSpace.pageContainer.getItemList());
        all.addAll(workSpace.bottomBar.getItemList());
        return all;
    }

    static String title(ItemView item) {
        return item.isShortcut() ? item.getShortcutInfo().title : item.getInfo().title;
    }

    ItemView item(String title) {
        for (ItemView item : items()) {
            if (title.equals(title(item))) {
                return item;
            }
        }
        return null;
    }

    /** Down and up at the centre of the item's cell, in workspace coordinates. */
    void tap(ItemView item) {
        int[] page = new int[2];
        int[] ws = new int[2];
        item.getView().getLocationInWindow(page);
        workSpace.getLocationInWindow(ws);
        float x = item.getBounds().centerX() + page[0] - ws[0];
        float y = item.getBounds().centerY() + page[1] - ws[1];
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        workSpace.dispatchTouchEvent(event);
        event.recycle();
    }

    View find(int id) {
        return workSpace.findViewById(id);
    }
}
