/*
 * Message handler that runs the WorkSpace's deferred and timed steps by reading and writing the
 * workspace's fields directly. Code 2 ends shaking and saves positions, and code 3 starts a drag
 * from a held press. Code 4 turns the page when the dragged item reaches a screen edge. Code 5
 * blinks a hover item and opens it as a folder after enough blinks. Code 6 refreshes pages during
 * edit mode, and code 7 refreshes the boost, calendar and clock items. Codes 5, 6 and 7 reschedule
 * themselves through the workspace's handler.
 */
package com.zenteLin.applelauncher7.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WorkSpaceHandler extends Handler {
    final WorkSpace workspace;

    WorkSpaceHandler(WorkSpace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // Stops shaking on the page container, bottom bar and folder layer, then saves
                // item positions.
                this.workspace.pageContainer.setShakingMode(false);
                this.workspace.bottomBar.setShakingMode(false);
                this.workspace.folderLayer.setShakingMode(false);
                this.workspace.saveItemPositions();
                return;
            case 3:
                // Skipped if haveMoved is set or nothing is selected by the time the message
                // arrives, so only a still press enters edit mode and starts dragging.
                if (!this.workspace.haveMoved && this.workspace.selectedItem != null) {
                    this.workspace.enterEditMode();
                    this.workspace.dragLayer.invalidate();
                    this.workspace.startDrag();
                    return;
                }
                return;
            case 4:
                Log.e("WorkSpace", "handleMessage  MSG_CHECK_CHANGE_PAGE");
                if (this.workspace.dragItem != null) {
                    // A hit rect with left <= 0 turns to the previous page, and one with right >=
                    // the workspace width turns to the next page.
                    if (this.workspace.dragItem.getHitRect().left <= 0) {
                        // Before turning, the vacant slot is cleared and any pending item is
                        // placed on the current page, then pendingItem is nulled so it is not
                        // placed twice.
                        this.workspace.focusPage.clearVacantAndLayout(true);
                        if (this.workspace.pendingItem != null) {
                            this.workspace.focusPage.placeItem(this.workspace.pendingItem);
                            this.workspace.pendingItem = null;
                        }
                        // Inside a folder the folder layer's page container scrolls instead of the
                        // main one.
                        if (this.workspace.inFolder) {
                            this.workspace.folderLayer.pageContainer.scrollToPrevPage();
                        } else {
                            this.workspace.pageContainer.scrollToPrevPage();
                        }
                    } else if (this.workspace.dragItem.getHitRect().right >= this.workspace.getWidth()) {
                        this.workspace.focusPage.clearVacantAndLayout(true);
                        if (this.workspace.pendingItem != null) {
                            this.workspace.focusPage.placeItem(this.workspace.pendingItem);
                            this.workspace.pendingItem = null;
                        }
                        if (this.workspace.inFolder) {
                            this.workspace.folderLayer.pageContainer.scrollToNextPage();
                        } else {
                            this.workspace.pageContainer.scrollToNextPage();
                        }
                    }
                    // This runs whether or not a page turned: a blink on a draggable hover item is
                    // cancelled by removing queued code 5 messages and resetting dropPending, the
                    // hover item's draggable flag and the drag item's selection.
                    if (this.workspace.hoverItem != null && this.workspace.hoverItem.isDraggable()) {
                        this.workspace.handler.removeMessages(5);
                        this.workspace.dropPending = false;
                        this.workspace.hoverItem.setDraggable(false);
                        this.workspace.dragItem.setSelected(false);
                    }
                    // The page-change check is re-armed after every code 4 message that finds a
                    // drag item.
                    this.workspace.canCheckPageChange = true;
                    return;
                }
                return;
            case 5:
                if (this.workspace.hoverItem != null) {
                    // Each message flips the pressed state, which makes the hover item blink.
                    boolean pressed = this.workspace.hoverItem.isPressed();
                    this.workspace.hoverItem.setPressed(!pressed);
                    this.workspace.blinkCount++;
                    this.workspace.dropPending = true;
                    // Removing queued code 5 messages before resending leaves a single blink timer
                    // pending.
                    this.workspace.handler.removeMessages(5);
                    // blinkCount counts toggles. If it starts at 0 and maxBlinks is 4, the
                    // fourth message starts the drag instead of rescheduling.
                    if (this.workspace.blinkCount < this.workspace.maxBlinks) {
                        this.workspace.handler.sendEmptyMessageDelayed(5, this.workspace.blinkDelay);
                        return;
                    }
                    // Once blinkCount reaches maxBlinks, the hover item is opened as a folder, its
                    // draggable flag and the drag item's selection are cleared, and dropPending is
                    // reset.
                    this.workspace.openFolder(this.workspace.hoverItem);
                    this.workspace.hoverItem.setDraggable(false);
                    if (this.workspace.dragItem != null) {
                        this.workspace.dragItem.setSelected(false);
                    }
                    this.workspace.dropPending = false;
                    return;
                }
                return;
            case 6:
                // Removing queued duplicates first keeps a single refresh timer pending.
                this.workspace.handler.removeMessages(6);
                if (this.workspace.inFolder) {
                    this.workspace.folderLayer.clearPages();
                } else {
                    this.workspace.pageContainer.postRefreshPages();
                    // animationTicks advances once per main-screen refresh, not for folder
                    // refreshes.
                    this.workspace.animationTicks++;
                    this.workspace.bottomBar.postRefresh();
                }
                // The refresh repeats every 25 ms only while inEditMode stays set, and the loop
                // ends on the first run after it clears.
                if (this.workspace.inEditMode) {
                    this.workspace.handler.sendEmptyMessageDelayed(6, 25);
                    return;
                }
                return;
            case 7:
                // Refreshes are skipped while editing, returning, dragging or animating a folder.
                // The message is still rescheduled below, so the 5000 ms loop keeps running.
                if (!(this.workspace.inEditMode || this.workspace.dragLayer.isReturning() || this.workspace.isDragging || this.workspace.folderAnimating)) {
                    if (this.workspace.boostItem != null) {
                        this.workspace.boostItem.refreshGauge();
                    }
                    if (this.workspace.calendarItem != null) {
                        this.workspace.calendarItem.refreshDate();
                    }
                    if (this.workspace.clockItem != null) {
                        this.workspace.clockItem.refresh();
                    }
                }
                this.workspace.handler.removeMessages(7);
                this.workspace.handler.sendEmptyMessageDelayed(7, 5000);
                return;
            default:
                return;
        }
    }
}
