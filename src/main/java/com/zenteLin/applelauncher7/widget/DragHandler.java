package com.zenteLin.applelauncher7.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Steps the drag layer's return animation. Message 3 moves the dragged item along the scroller's
 * 0 to 1000 and reposts itself about 60 times a second; once the scroller is done the item is
 * handed to the workspace as dropped.
 */
class DragHandler extends Handler {
    final DraggingLayer dragLayer;

    DragHandler(DraggingLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 3) {
            if (dragLayer.scroller.computeScrollOffset()) {
                dragLayer.updateDragRect(dragLayer.scroller.getCurrX());
                dragLayer.invalidate();
                sendEmptyMessageDelayed(3, 1000 / 60);
            } else {
                dragLayer.returning = false;
                dragLayer.workspace.onItemDropped(dragLayer.dragView);
                dragLayer.dragView = null;
            }
        }
    }
}
