/*
 * Handler that steps a SlidePageView scroll from message code 2. It redraws the view when a page
 * is visible. While the view's scrolling flag is set, it advances the view's scroller and passes
 * the current x to stepItemAnimation, and it clears the flag once the scroller reports it is
 * finished. Other codes are ignored, and nothing here posts the next message.
 */
package com.zenteLin.applelauncher7.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final SlidePageView view;

    ScrollHandler(SlidePageView slidePageView) {
        this.view = slidePageView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                if (this.view.isPageVisible()) {
                    this.view.invalidate();
                }
                if (this.view.scrolling) {
                    if (!this.view.scroller.isFinished()) {
                        // computeScrollOffset updates getCurrX and returns false once the scroll
                        // has ended, so stepItemAnimation only receives new positions.
                        if (this.view.scroller.computeScrollOffset()) {
                            this.view.stepItemAnimation(this.view.scroller.getCurrX());
                        }
                        break;
                    }
                    this.view.scrolling = false;
                    break;
                }
                break;
        }
    }
}
