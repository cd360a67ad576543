/*
 * Shows and hides one full-screen tip overlay through the system WindowManager, keeping all of its
 * state in static fields shared by every caller. show runs only while no overlay is up: it lazily
 * fetches the application context and window manager, stores the title and message text that
 * TipView reads during layout, positions both bubbles, then adds the view to the window. hide
 * reverses this and clears the shown flag so the next show can run. The TipView is created once
 * and reused across later shows.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.zenteLin.applelauncher7.LaucherApplication;
import com.zenteLin.applelauncher7.appleintruction;

public class TipOverlay {

    private static TipView tipView;
    static Context context;
    static WindowManager windowManager;
    /**
     * True from a successful addView until hide removes the view; it keeps show from adding the
     * view a second time.
     */
    static boolean shown;
    static String title;
    static String message;

    /**
     * Looks up the platform status bar dimension by name and returns 0 when getIdentifier finds
     * nothing. Needs context to be set, which initWindow does before any layout.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void layoutOverlay(int titleX, int titleY, int titleWidth, int titleHeight, int messageX,
                               int messageY, int messageWidth, int messageHeight) {
        if (tipView == null) {
            tipView = new TipView(context);
        }
        // Incoming Y positions are shifted up by the status bar height, e.g. 300 with a 72 px bar
        // gives 228.
        int statusBarHeight = getStatusBarHeight();
        tipView.layoutTitle(titleX, titleY - statusBarHeight, titleWidth, titleHeight);
        tipView.layoutMessage(messageX, messageY - statusBarHeight, messageWidth, messageHeight);
    }


    public static void show(String title, int titleX, int titleY, int titleWidth, int titleHeight, String message, int messageX,
                            int messageY, int messageWidth, int messageHeight) {
        if (!shown) {
            initWindow();
            // Title and message must be stored before layout, because TipView's layout methods
            // read these static fields to build their text.
            TipOverlay.title = title;
            TipOverlay.message = message;
            layoutOverlay(titleX, titleY, titleWidth, titleHeight, messageX, messageY, messageWidth, messageHeight);
            addOverlay();
        }
    }

    public static void hide() {
        if (shown) {
            if (tipView != null) {
                // Hiding the children first means that on the next show the message stays
                // invisible until the title fade has finished.
                tipView.hideViews();
                windowManager.removeView(tipView);
                shown = false;
            }
        }
    }

    public static boolean isShowing() {
        return shown;
    }

    /**
     * Starts the appleintruction service from the application context; it reads and changes none
     * of the overlay state.
     */
    public static void openInstructions() {
        Context context = LaucherApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(context, appleintruction.class);
        context.startService(intent);
    }

    private static void initWindow() {
        if (context == null) {
            context = LaucherApplication.getInstance();
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    private static void addOverlay() {

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // A system alert window sits above other apps' windows, and with MATCH_PARENT in both
        // directions the dim layer that TipView draws covers the whole screen.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = 0;
        // The overlay never takes input focus
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Touches outside the window go to the windows behind it
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Make sure touch events are not captured by this window
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        params.format = PixelFormat.TRANSLUCENT;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (tipView != null) {
            windowManager.addView(tipView, params);
            tipView.setFocusableInTouchMode(false);
            // shown becomes true only once the view has actually been added to the window.
            shown = true;
        }
    }
}
