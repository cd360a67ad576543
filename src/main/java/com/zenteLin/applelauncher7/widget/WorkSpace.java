/*
 * The home-screen workspace view. It takes every touch through dispatchTouchEvent and decides
 * between three actions: a horizontal swipe that slides scrollView between a left pane and the
 * pages, a press that starts a long-press timer or a drag, and a drag whose moves shift vacant
 * cells, merge items into folders or trigger edge page changes. Items sit on SlidePageView pages
 * in pageContainer, in bottomBar (page index -2), or, while inFolder is set, in folderLayer's own
 * container. Shared flags such as inEditMode, isDragging, swipeActive and folderAnimating, plus
 * the pendingItem slot, tie the touch path to drop handling in onItemDropped. Delayed work runs
 * through WorkSpaceHandler messages, and initViews, called from onFinishInflate, must run before
 * anything else because it looks up every child view and builds the scroller.
 */
package com.zenteLin.applelauncher7.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.SystemUtils;

import java.io.IOException;

public class WorkSpace extends FrameLayout implements DragListener {
    BottomBar bottomBar;
    ClockItemView clockItem;
    CalendarItemView calendarItem;
    /**
     * Handler message ids. WorkSpaceHandler switches on the literal numbers, so these values must
     * stay in step with it.
     */
    private final int msgTileRefresh = 7;
    /**
     * Drives the animated scrolls started by snapToPage and scrollToEnd. Its offsets run from 0,
     * and computeScroll adds scrollStartX to them.
     */
    private Scroller scroller;
    /**
     * Last wallpaper drawable shown in wallpaperView. onResume compares it by reference so an
     * unchanged wallpaper is not applied again.
     */
    Drawable wallpaper;
    /**
     * Position of the previous touch event, refreshed at the end of every dispatchTouchEvent, so
     * ACTION_MOVE deltas are per event rather than from the press point.
     */
    private float lastTouchY;
    View leftSpacer;
    /**
     * Horizontally scrolled container sized by the two spacers. A scrollX equal to the view width
     * shows the pages and 0 shows the left pane fully; scrollContent clamps it to that range.
     */
    View scrollView;
    View rightSpacer;
    /**
     * Its alpha follows the scroll position through updateFadeAlpha.
     */
    View fadeView;
    /**
     * Target of the scale and fade animations played when a folder opens or closes.
     */
    View overlayView;
    ImageView wallpaperView;
    /**
     * When true, the touch, drag and drop paths use folderLayer and its page container in place of
     * pageContainer and bottomBar.
     */
    boolean inFolder;
    DraggingLayer dragLayer;
    FolderLayer folderLayer;
    PageIndicator pageIndicator;
    private int statusBarHeight;
    /**
     * One interpolator shared by every instance; initLayout hands it to the scroller.
     */
    private static final Interpolator scrollInterpolator = new EaseOutQuintInterpolator();
    /**
     * Duration in milliseconds of every scroller animation this class starts.
     */
    int scrollDuration = 800;
    int scrollStep = 10;
    /**
     * scrollView's X position when an auto-scroll began. The scroller animates from 0, so this is
     * the base that computeScroll adds back.
     */
    int scrollStartX;
    /**
     * Horizontal movement of the last swipe event. Its sign decides which way snapToPage settles.
     */
    int lastSwipeDelta;
    /**
     * Set when an auto-scroll starts, so computeScroll makes one last fade update after the
     * scroller has finished.
     */
    boolean autoScrolling;
    /**
     * Once set during a gesture, moves scroll the left pane instead of reaching the children or
     * the drag code. ACTION_DOWN clears it.
     */
    boolean swipeActive;
    /**
     * True when the opened folder sits in the bottom bar; it makes openFolder take offsets and
     * startPage from bottomBar.
     */
    boolean fromDock;
    PageContainer pageContainer;
    /**
     * Set when a folder open or close animation starts. While it is set, presses are ignored, drag
     * moves skip handleDragMove, and a release during a drag goes to restoreDraggedItem.
     */
    boolean folderAnimating;
    /**
     * Reset to 0 every time a new hover target is found in handleDragMove.
     */
    int blinkCount;
    /**
     * Lets only one page-change message be queued per edge approach. startDrag sets it back to
     * true.
     */
    boolean canCheckPageChange = true;
    /**
     * Delay in milliseconds before msgHover is sent after the dragged item starts hovering over
     * another item.
     */
    int blinkDelay = 200;
    int maxBlinks = 5;
    boolean inEditMode;
    boolean isDragging;
    /**
     * Item pushed out of its cell by the moving vacancy. onItemDropped hands it to
     * moveItemsForward and then clears it.
     */
    ItemView pendingItem;
    /**
     * Cleared whenever the hover ends. When it is true on release and hoverItem is set, the
     * dragged item is merged into a folder instead of dropped.
     */
    boolean dropPending;
    ItemView dragItem;
    /**
     * Bound item of TYPE_MESSAGING that receives badge counts; phoneCallItem does the same for
     * TYPE_PHONE.
     */
    ItemView messageItem;
    ItemView phoneCallItem;
    /**
     * Page whose cells the drag is rearranging. It comes from folderLayer while inFolder is set,
     * otherwise from pageContainer.
     */
    SlidePageView focusPage;
    ItemView selectedItem;
    ItemView hoverItem;
    /**
     * Set by onUninstallRequested and cleared in onResume. onPause reads it.
     */
    boolean uninstallRequested;
    /**
     * Folder item, cell position, start bounds and owning page recorded by openFolder and reused
     * by closeFolder.
     */
    ItemView startItem;
    Rect startRect;
    int startPosition;
    SlidePageView startPage;
    BoostItemView boostItem;
    /**
     * Length of the alpha part of the folder open and close animations, in milliseconds.
     */
    private final int fadeDurationMs = 400;
    /**
     * How long a press must be held before msgLongPress is delivered.
     */
    private final int dragHoldDelayMs = 1000;
    /**
     * Delay before the first shake message after entering edit mode.
     */
    private final int shakeIntervalMs = 25;
    /**
     * Delay before msgTileRefresh fires after scheduleTileRefresh.
     */
    private final int tileRefreshDelayMs = 5000;
    private final int msgIdle = 1;
    private final int msgExitEdit = 2;
    private final int msgLongPress = 3;
    private final int msgPageChange = 4;
    private final int msgHover = 5;
    private final int msgShake = 6;
    private float lastTouchX;
    private float downX;
    private float downY;
    boolean haveMoved;
    int offsetX = 0;
    int offsetY = 0;
    int currentPage = 0;
    // Shake steps taken; counted by the handler.
    int animationTicks;
    /**
     * Receives every delayed message id declared above.
     */
    Handler handler = new WorkSpaceHandler(this);

    /**
     * Child views are not available yet; onFinishInflate looks them up.
     */
    public WorkSpace(Context context) {
        super(context);
    }

    public WorkSpace(Context context, AttributeSet set) {
        super(context, set);
    }

    public WorkSpace(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    // Returns the page at the given index, creating missing pages up to it.
    private SlidePageView getPage(int pageIndex) {
        int size = this.pageContainer.getTotalPages();
        // An index already in range returns the existing page and creates nothing.
        if (pageIndex < size) {
            return this.pageContainer.getPage(pageIndex);
        }
        // Pages are appended in order so indices stay contiguous. With 2 pages, getPage(4) creates
        // pages 2, 3 and 4, each with 5 rows and 4 columns.
        for (int i = size; i <= pageIndex; i++) {
            SlidePageView pageView = new SlidePageView(getContext());
            pageView.setGridSize(5, 4);
            pageView.setPageIndex(i);
            pageView.setWorkspace(this);
            this.pageContainer.addPage(pageView);
        }
        return this.pageContainer.getPage(pageIndex);
    }

    /**
     * Only switches a swipe on. After swipeActive becomes true it stays true until ACTION_DOWN,
     * edit mode or a folder clears it. A leftward move needs the left pane to be at least partly
     * visible. A rightward move needs pageContainer to be scrolled to its start. In both cases the
     * distance from the press must exceed one unit width: if that width were 20, a 25 px move
     * qualifies and a 15 px move does not.
     */
    private void updateSwipeState(int deltaX) {
        if (!this.inEditMode && !this.inFolder) {
            if (!this.swipeActive) {
                if (deltaX < 0 && this.scrollView.getScrollX() < getWidth() && Math.abs(deltaX) > ScreenMetrics.getUnitWidth()) {
                    this.swipeActive = true;
                } else if (deltaX > 0 && this.scrollView.getScrollX() >= 0 && this.pageContainer.getScrollX() <= 0 && Math.abs(deltaX) > ScreenMetrics.getUnitWidth()) {
                    this.swipeActive = true;
                } else {
                    this.swipeActive = false;
                }
            }
        } else {
            this.swipeActive = false;
        }
    }

    private void scrollContent(int deltaX) {
        // Subtracting the delta makes the content follow the finger. With width 1080 and scrollX
        // 1080, a +100 move gives 980 and reveals 100 px of the left pane; a -200 move gives 1280,
        // which is clamped back to 1080.
        int newScrollX = this.scrollView.getScrollX() - deltaX;
        if (newScrollX > getWidth()) {
            newScrollX = getWidth();
        }
        if (newScrollX < 0) {
            newScrollX = 0;
        }
        this.scrollView.scrollTo(newScrollX, this.scrollView.getScrollY());
        // Kept so snapToPage can tell which direction the finger was going when released.
        this.lastSwipeDelta = deltaX;
        hideKeyboard();
        updateFadeAlpha();
    }

    void saveFolderAsync(FolderInfo folder) {
        // Each call starts its own thread, so the caller does not wait for the write.
        new DataSaveThread(this, folder).start();
    }

    // Pushes overflowing items onto the following pages until one has room.
    private void moveItemsForward(ItemView item) {
        PageContainer page;
        ItemView current = item;
        // Inside a folder the overflow ripples through the folder's pages, not the home pages.
        if (this.inFolder) {
            page = this.folderLayer.pageContainer;
        } else {
            page = this.pageContainer;
        }
        // Starts at the page after the focused one. A null return from prependItem means that page
        // had room. A non-null return is the item it pushed out, which is carried on to the next
        // page.
        for (int i = page.getFocusIndex() + 1; i < page.getTotalPages(); i++) {
            SlidePageView pageView = page.getPage(i);
            // A missing page is skipped and the same item is carried on.
            if (pageView != null) {
                current = pageView.prependItem(current);
            }
            if (current == null) {
                return;
            }
        }
        // Every later page was full, or there was none: the overflow opens a new last page.
        SlidePageView pageView = new SlidePageView(getContext());
        // The new page copies the container's row and column counts so it matches its siblings.
        pageView.setGridSize(page.rowCount, page.columnCount);
        pageView.setPageIndex(page.getTotalPages());
        pageView.setWorkspace(this);
        page.addPage(pageView).prependItem(current);
    }

    private void initLayout() {
        // The scroller is created here, so snapToPage and scrollToEnd need initViews to have run
        // first.
        this.scroller = new Scroller(getContext(), scrollInterpolator);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.leftSpacer.getLayoutParams();
        // Both spacers are made one display width wide, which gives scrollView a range of exactly
        // one width. Scrolling to that width at the end starts with the pages in view and the left
        // pane hidden.
        lp.width = width;
        this.leftSpacer.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) this.rightSpacer.getLayoutParams();
        lp2.width = width;
        this.rightSpacer.setLayoutParams(lp2);
        this.scrollView.scrollTo(width, this.scrollView.getScrollY());
    }

    final void saveItemPositions() {
        // Starts a new ItemPositionSaver thread on every call.
        new ItemPositionSaver(this).start();
    }

    /**
     * Runs on release of an edit-mode drag and picks where the dragged view lands. Outside a
     * folder, with the item's centre at or below the bar top, it uses a free bar slot. Otherwise
     * it uses the focus page's insertable cell. Then it animates the drag view back to that
     * rectangle.
     */
    private void updateDragTarget() {
        ItemView targetItem = null;
        Rect targetRect = null;
        // Only the vertical centre of the dragged item's hit rect decides between bar and page.
        int y = this.dragItem.getHitRect().top + (this.dragItem.getHitRect().height() / 2);
        int pos = -1;
        if (!this.inFolder && y >= this.bottomBar.getTop()) {
            pos = this.bottomBar.getInsertablePosition();
            if (pos != -1) {
                this.bottomBar.setVacantPos(pos);
                targetRect = this.bottomBar.getVacantRect();
                this.bottomBar.updateLayout(true);
            }
        }
        // The page is also used when the bar reported -1, meaning it had no insertable slot.
        if (pos == -1) {
            int index = this.focusPage.getInsertablePosition();
            targetItem = this.focusPage.setVacantPos(index);
            if (this.inFolder) {
                targetRect = this.folderLayer.getVacantRect();
            } else {
                targetRect = this.pageContainer.getVacantRect();
            }
            this.focusPage.updateLayout(true);
        }
        if (this.haveMoved) {
            // haveMoved is passed on as a flag to startDragReturn.
            this.dragLayer.startDragReturn(targetRect, true);
        } else {
            this.dragLayer.startDragReturn(targetRect, false);
        }
        // Keeps the first item displaced during this drag; later displacements do not replace it.
        if (this.pendingItem == null) {
            this.pendingItem = targetItem;
        }
    }

    /**
     * Used when a drag is released while a folder animation runs. It reserves a cell in
     * pageContainer when inFolder is set, otherwise in folderLayer, animates the drag view there,
     * and always overwrites pendingItem with the displaced item.
     */
    private void restoreDraggedItem() {
        ItemView targetItem;
        Rect targetRect;
        if (this.inFolder) {
            int index = this.pageContainer.getFocusPage().getInsertablePosition();
            targetItem = this.pageContainer.getFocusPage().setVacantPos(index);
            targetRect = this.pageContainer.getVacantRect();
            this.pageContainer.getFocusPage().updateLayout(false);
        } else {
            int index = this.folderLayer.getFocusPage().getInsertablePosition();
            // An index of 0 becomes 1, so this vacancy never opens at the first cell of the folder
            // page.
            if (index == 0) {
                index++;
            }
            targetItem = this.folderLayer.getFocusPage().setVacantPos(index);
            targetRect = this.folderLayer.getVacantRect();
            this.folderLayer.getFocusPage().updateLayout(false);
        }
        if (this.haveMoved) {
            this.dragLayer.startDragReturn(targetRect, true);
        } else {
            this.dragLayer.startDragReturn(targetRect, false);
        }
        this.pendingItem = targetItem;
    }

    /**
     * Handles a drag step in three stages. An item touching a screen edge above the bar queues a
     * page change. An item hovering over another item starts the merge timer. Otherwise the vacant
     * cell moves under the dragged item's centre.
     */
    private void handleDragMove() {
        if (!this.folderAnimating) {
            int x = this.dragItem.getHitRect().left + (this.dragItem.getHitRect().width() / 2);
            int y = this.dragItem.getHitRect().top + (this.dragItem.getHitRect().height() / 2);
            // Dragged to a screen edge above the bottom bar: schedule a page change.
            if (y < this.bottomBar.getTop() && (this.dragItem.getHitRect().left <= 0 || this.dragItem.getHitRect().right >= getWidth())) {
                if (this.canCheckPageChange) {
                    if (this.pageContainer.isSnapping()) {
                        // While the container is still snapping, the page change waits 2000 ms
                        // instead of 1000 ms.
                        this.handler.sendEmptyMessageDelayed(this.msgPageChange, 2000);
                    } else {
                        this.handler.sendEmptyMessageDelayed(this.msgPageChange, 1000);
                    }
                    Log.e("WorkSpace", "ACTION_MOVE  MSG_CHECK_CHANGE_PAGE");
                    // Further edge moves queue nothing until canCheckPageChange is true again.
                    this.canCheckPageChange = false;
                }
                // Reaching the edge cancels any pending hover merge and its highlights.
                this.handler.removeMessages(this.msgHover);
                if (this.hoverItem != null) {
                    this.hoverItem.setDraggable(false);
                }
                if (this.dragItem != null) {
                    this.dragItem.setSelected(false);
                }
                this.dropPending = false;
                return;
            }
            // Hover merging is only checked outside a folder and when the dragged item is not a
            // shortcut.
            if (!this.inFolder && !this.dragItem.isShortcut()) {
                ItemView previousHover = this.hoverItem;
                if (y < this.bottomBar.getTop()) {
                    // Above the bar the nearest page item is searched with zero offsets. Below it
                    // the bar is searched using its own left and top as offsets.
                    this.hoverItem = this.pageContainer.findNearestItemAt(x, y, 0, 0);
                } else {
                    this.hoverItem = this.bottomBar.findItemAt(x, y, this.bottomBar.getLeft(), this.bottomBar.getTop());
                }
                if (previousHover != null) {
                    // Staying over the same item returns early so the 200 ms hover timer is not
                    // restarted on every move.
                    if (this.hoverItem == previousHover) {
                        return;
                    } else {
                        previousHover.setDraggable(false);
                        this.dragItem.setSelected(false);
                    }
                }
                if (this.hoverItem != null) {
                    this.hoverItem.setDraggable(true);
                    this.dragItem.setSelected(true);
                    // A new hover target restarts the blink count and sends msgHover after
                    // blinkDelay, 200 ms.
                    this.blinkCount = 0;
                    this.handler.removeMessages(this.msgHover);
                    this.handler.sendEmptyMessageDelayed(this.msgHover, this.blinkDelay);
                    return;
                }
            }
            this.handler.removeMessages(this.msgHover);
            if (this.hoverItem != null) {
                this.hoverItem.setDraggable(false);
            }
            if (this.dragItem != null) {
                this.dragItem.setSelected(false);
            }
            this.dropPending = false;
            // The current vacancy is remembered so the layout is only redone when the target cell
            // changes.
            int lastPos = this.focusPage.getVacantPos();
            int pos = -1;
            if (this.inFolder) {
                // Inside a folder the cell comes from folderLayer and neither vacancy is cleared.
                pos = this.folderLayer.findCellIndex(x, y, 0, 0);
            } else if (y < this.bottomBar.getTop()) {
                // Moving over the pages clears any gap in the bar, and moving over the bar clears
                // the page gap. Outside a folder this leaves a gap only in the container under the
                // item.
                pos = this.pageContainer.findCellIndexAt(x, y, 0, 0);
                this.bottomBar.clearVacantAndLayout(true);
            } else {
                // Returns -1 when no bar cell lies under the point; the check below then skips the
                // relayout.
                pos = this.bottomBar.getCellIndexAt(x, y, this.bottomBar.getLeft(), this.bottomBar.getTop());
                this.focusPage.clearVacantAndLayout(true);
            }
            if (lastPos != pos && pos != -1 && !this.focusPage.isScrolling()) {
                ItemView existingItem = y < this.bottomBar.getTop() ? this.focusPage.setVacantPos(pos) : this.bottomBar.setVacantPos(pos);
                // setVacantPos on the page or the bar returns the item now in the way, which is
                // kept as pendingItem if none is held yet.
                this.focusPage.updateLayout(true);
                this.focusPage.invalidate();
                this.bottomBar.updateLayout(true);
                this.bottomBar.invalidate();
                if (this.pendingItem == null) {
                    this.pendingItem = existingItem;
                }
            } else if (this.inFolder && this.folderLayer.isOutside(x, y)) {
                // With no cell change and the item dragged outside the folder bounds, the folder
                // is closed.
                closeFolder();
            }
        }
    }

    private void showWallpaper() {
        // setFillAfter keeps the final alpha after the animation ends. showWallpaper pairs with
        // openFolder and hideWallpaper with closeFolder.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in);
        anim.setFillAfter(true);
        this.wallpaperView.startAnimation(anim);
    }

    private void hideWallpaper() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_out);
        anim.setFillAfter(true);
        this.wallpaperView.startAnimation(anim);
    }

    private void updateFadeAlpha() {
        // Alpha stays 0 for the first third of the width and rises linearly to 1 at full scroll.
        // With width 900 the threshold is 300: scrollX 900 gives 600/600 = 1, scrollX 600 gives
        // 300/600 = 0.5, and scrollX 300 or less gives 0.
        int threshold = getWidth() / 3;
        int fadeDelta = this.scrollView.getScrollX() - threshold;
        if (fadeDelta < 0) {
            fadeDelta = 0;
        }
        this.fadeView.setAlpha(((float) fadeDelta) / ((float) (getWidth() - threshold)));
    }

    private boolean isLeftPaneShown() {
        // Any scroll short of the full width counts, including a pane only partly revealed.
        return this.scrollView.getScrollX() < getWidth();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method manager reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void snapToPage() {
        int targetX;
        // A delta of zero or more (rightward) settles on the left pane at 0, and a negative delta
        // settles on the pages. With width 1080, scrollX 700 and delta -5, the scroller runs over
        // a distance of 380.
        if (this.lastSwipeDelta >= 0) {
            targetX = 0;
        } else {
            targetX = getWidth();
        }
        this.scrollStartX = this.scrollView.getScrollX();
        this.scroller.startScroll(0, 0, targetX - this.scrollStartX, 0, this.scrollDuration);
        this.autoScrolling = true;
        // invalidate starts the computeScroll cycle that moves scrollView frame by frame.
        invalidate();
    }

    private void scrollToEnd() {
        // Always settles on the pages, whatever the last swipe direction was.
        int targetX = getWidth();
        this.scrollStartX = this.scrollView.getScrollX();
        this.scroller.startScroll(0, 0, targetX - this.scrollStartX, 0, this.scrollDuration);
        this.autoScrolling = true;
        invalidate();
    }

    /**
     * Reverses openFolder: the home views are shown again, the folder layer shrinks back to the
     * corner saved in startRect, and the overlay plays the startPage scale-in for startPosition.
     * At the same time, a 400 ms alpha animation fades the overlay from 0 to 1.
     */
    @Override
    public void closeFolder() {
        // Acts only while folderLayer reports no open folder. It needs startRect and startPage
        // from an earlier openFolder.
        if (!this.folderLayer.isFolderOpen()) {
            this.pageContainer.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
            this.folderAnimating = true;
            int position = this.startPosition;
            this.folderLayer.closeFolder(true, this.startRect.left, this.startRect.top);
            // focusPage returns to the home page so later drags rearrange home cells.
            this.focusPage = this.pageContainer.getFocusPage();
            AnimationSet scaleInAnim = new AnimationSet(true);
            scaleInAnim.addAnimation(AnimationUtils.loadAnimation(getContext(), this.startPage.getScaleInAnim(position)));
            AlphaAnimation alphaFade = new AlphaAnimation(0.0f, 1.0f);
            alphaFade.setDuration(this.fadeDurationMs);
            scaleInAnim.addAnimation(alphaFade);
            scaleInAnim.setFillAfter(true);
            // The listener receives the saved position so it can act on the same cell once the
            // animation ends.
            scaleInAnim.setAnimationListener(new CloseAnimationListener(this, position));
            this.overlayView.startAnimation(scaleInAnim);
            hideWallpaper();
        }
    }

    /**
     * Routes the item by page: -2 goes to the bar and 0 or more goes to that page, creating pages
     * as needed. Any other negative page adds nothing, but its special-type field below is still
     * set to null.
     */
    public void bindItem(AppInfo data) {
        if (data != null) {
            ItemView view = null;
            // Page index -2 stands for the bottom bar.
            if (data.page == -2) {
                view = this.bottomBar.addItem(data);
            } else if (data.page >= 0) {
                view = getPage(data.page).addItem(data);
            }
            if (data.itemType == AppInfo.TYPE_MESSAGING) {
                // The last bound item of each special type wins; earlier ones lose their
                // reference.
                this.messageItem = view;
            } else if (data.itemType == AppInfo.TYPE_PHONE) {
                this.phoneCallItem = view;
            } else if (data.itemType == AppInfo.TYPE_BOOST) {
                this.boostItem = (BoostItemView) view;
            } else if (data.itemType == AppInfo.TYPE_CALENDAR) {
                this.calendarItem = (CalendarItemView) view;
            } else if (data.itemType == AppInfo.TYPE_CLOCK) {
                this.clockItem = (ClockItemView) view;
            }
        }
    }

    /**
     * Same routing as bindItem for folder data, with no special-type tracking.
     */
    public void addItem(FolderInfo shortcut) {
        if (shortcut != null) {
            if (shortcut.page == -2) {
                this.bottomBar.addExtraItem(shortcut);
            } else if (shortcut.page >= 0) {
                getPage(shortcut.page).addExtraItem(shortcut);
            }
        }
    }

    /**
     * Finishes a drag. Inside a folder the item goes to the folder's focus page. Outside, it goes
     * to the bar only when its centre is below the bar top and the bar holds fewer than 4 items;
     * for example, a centre below the bar with 3 bar items lands in the bar. A null item skips
     * placement, but cleanup always runs.
     */
    @Override
    public void onItemDropped(ItemView item) {
        if (item != null) {
            if (this.inFolder) {
                this.focusPage = this.folderLayer.getFocusPage();
                this.focusPage.placeItem(item);
                this.focusPage.invalidate();
            } else {
                this.focusPage = this.pageContainer.getFocusPage();
                if (item.getHitRect().top + (item.getHitRect().height() / 2) <= this.bottomBar.getTop() || this.bottomBar.getItemCount() >= 4) {
                    this.focusPage.placeItem(item);
                    this.focusPage.invalidate();
                } else {
                    this.bottomBar.placeItem(item);
                }
            }
        }
        // Both vacancies are cleared and the drag state is reset, so the next press starts clean.
        this.bottomBar.clearVacantAndLayout(true);
        this.focusPage.clearVacantAndLayout(true);
        this.dragLayer.setVisibility(View.GONE);
        this.dragItem = null;
        this.isDragging = false;
        // The item displaced during the drag now ripples forward through later pages.
        if (this.pendingItem != null) {
            moveItemsForward(this.pendingItem);
            this.pendingItem = null;
        }
    }

    /**
     * Adds to the last page, or creates page 0 when there are none. If that page returns null
     * because it is full, a new page is appended: with 3 pages and page 2 full, page 3 is created.
     * Only the messaging and phone references are updated here.
     */
    public void addItemToLastPage(AppInfo item) {
        int size = this.pageContainer.getTotalPages();
        SlidePageView pageView = size == 0 ? getPage(0) : this.pageContainer.getPage(size - 1);
        ItemView view = pageView.addItem(item);
        if (view == null) {
            view = getPage(size).addItem(item);
        }
        if (item.itemType == AppInfo.TYPE_MESSAGING) {
            this.messageItem = view;
        } else if (item.itemType == AppInfo.TYPE_PHONE) {
            this.phoneCallItem = view;
        }
    }

    public void addInfoToLastPage(FolderInfo shortcut) {
        int size = this.pageContainer.getTotalPages();
        SlidePageView pageView = size == 0 ? getPage(0) : this.pageContainer.getPage(size - 1);
        // A null result means the last page had no room, so a new page at index size takes the
        // folder.
        if (pageView.addExtraItem(shortcut) == null) {
            getPage(size).addExtraItem(shortcut);
        }
    }

    /**
     * Records the folder item, its cell and its bounds in workspace coordinates, fills folderLayer
     * from the item, and opens it from that corner. The overlay then scales out for the item's
     * cell while fading from 1 to 0 over 400 ms. fillAfter keeps the overlay hidden until
     * closeFolder plays the reverse.
     */
    @Override
    public void openFolder(ItemView item) {
        this.fromDock = false;
        this.startItem = item;
        this.startPosition = item.getPosition();
        this.folderAnimating = true;
        int position = this.startPosition;
        this.offsetX = 0;
        this.offsetY = 0;
        // Bar items are offset by the bar's position and page items by pageContainer's, turning
        // the item's hit rect into workspace coordinates.
        if (item.getPageIndex() == -2) {
            this.offsetX = this.bottomBar.getLeft();
            this.offsetY = this.bottomBar.getTop();
            this.fromDock = true;
        } else {
            this.offsetX = this.pageContainer.getLeft();
            this.offsetY = this.pageContainer.getTop();
        }
        // The item already being handled as selected in edit mode keeps zero offsets.
        if (item == this.selectedItem && this.inEditMode) {
            this.offsetX = 0;
            this.offsetY = 0;
        }
        // startRect holds the item's bounds in workspace coordinates. closeFolder later closes the
        // folder layer back to this corner.
        this.startRect = new Rect(item.getHitRect().left + this.offsetX, item.getHitRect().top + this.offsetY, item.getHitRect().right + this.offsetX, item.getHitRect().bottom + this.offsetY);
        int vacantX = this.startRect.left;
        int vacantY = this.startRect.top;
        // The folder layer is refreshed first. It then takes an existing FolderInfo when the item
        // is a shortcut, or builds a new folder around a plain item.
        this.folderLayer.refreshPages();
        if (item.isShortcut()) {
            this.folderLayer.setFolderInfo(item.getShortcutInfo());
        } else {
            this.folderLayer.createFolder(item);
        }
        this.folderLayer.pageContainer.layoutPages(true);
        this.folderLayer.openFolder(true, vacantX, vacantY);
        this.focusPage = this.pageContainer.getFocusPage();
        if (this.fromDock) {
            this.startPage = this.bottomBar;
        } else {
            this.startPage = this.focusPage;
        }
        // startPage and startPosition are kept so closeFolder can play the matching scale-in for
        // the same cell.
        this.startPage.setDraggingItem(this.startItem, true);
        AnimationSet overlayAnim = new AnimationSet(true);
        overlayAnim.addAnimation(AnimationUtils.loadAnimation(getContext(), this.startPage.getScaleOutAnim(position)));
        AlphaAnimation alphaFade = new AlphaAnimation(1.0f, 0.0f);
        alphaFade.setDuration(this.fadeDurationMs);
        overlayAnim.addAnimation(alphaFade);
        overlayAnim.setFillAfter(true);
        overlayAnim.setAnimationListener(new OpenAnimationListener(this));
        this.overlayView.startAnimation(overlayAnim);
        showWallpaper();
    }

    @Override
    public boolean isEditMode() {
        return this.inEditMode;
    }

    /**
     * Looks up every child view the other methods depend on and configures the grids. The bar has
     * one row of four cells and page index -2, matching the -2 checks used elsewhere. The page
     * container uses 5 by 4 cells, the same grid getPage gives new pages.
     */
    public void initViews() {
        this.pageContainer = (PageContainer) findViewById(R.style.Theme_AppCompat_DayNight_DarkActionBar);
        this.pageContainer.setWorkspace(this);
        this.bottomBar = (BottomBar) findViewById(R.style.Base_TextAppearance_AppCompat_Subhead_Inverse);
        this.bottomBar.setGridSize(1, 4);
        this.bottomBar.setWorkspace(this);
        this.bottomBar.setPageIndex(-2);
        this.dragLayer = (DraggingLayer) findViewById(R.style.Base_Theme_AppCompat_Dialog);
        this.dragLayer.setWorkspace(this);
        this.folderLayer = (FolderLayer) findViewById(R.style.Base_TextAppearance_AppCompat_Title_Inverse);
        this.folderLayer.setWorkspace(this);
        this.pageIndicator = (PageIndicator) findViewById(R.style.Theme_AppCompat_DayNight_Dialog);
        this.pageIndicator.setLeftIcon(R.layout.abc_action_mode_bar);
        this.pageContainer.setIndicator(this.pageIndicator);
        this.pageContainer.setCellCount(5, 4);
        this.rightSpacer = findViewById(R.style.Base_TextAppearance_AppCompat_Small_Inverse);
        this.scrollView = findViewById(R.style.Base_TextAppearance_AppCompat_Large_Inverse);
        this.leftSpacer = findViewById(R.style.Base_TextAppearance_AppCompat_Medium_Inverse);
        this.fadeView = findViewById(R.style.Theme_AppCompat_DayNight_NoActionBar);
        this.overlayView = findViewById(R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
        this.wallpaperView = (ImageView) findViewById(R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
        // When the SystemUtils flag is set, the system wallpaper is replaced with a bundled bitmap
        // at the suggested screen size. An IOException is only printed and setup continues.
        if (SystemUtils.getDefaultFlag(getContext())) {
            WallpaperManager manager = WallpaperManager.getInstance(getContext());
            Bitmap image = ((BitmapDrawable) getResources().getDrawable(R.drawable.abc_ic_star_half_black_36dp)).getBitmap();
            try {
                manager.suggestDesiredDimensions(ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenHeight());
                manager.setBitmap(image);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs last because it sizes the spacers and scrollView found above.
        initLayout();
    }

    /**
     * Ignores its argument and clears selection and drag references.
     */
    @Override
    public void clearDragState(ItemView item) {
        this.selectedItem = null;
        this.dragItem = null;
    }

    /**
     * Called every frame while invalidated. During a scroll it moves scrollView to scrollStartX
     * plus the scroller's offset and invalidates again to get the next frame. After the scroller
     * finishes, the single update guarded by autoScrolling makes the fade match the final
     * position.
     */
    @Override
    public void computeScroll() {
        if (!this.scroller.isFinished()) {
            if (this.scroller.computeScrollOffset()) {
                this.scrollView.scrollTo(this.scrollStartX + this.scroller.getCurrX(), this.scrollView.getScrollY());
                updateFadeAlpha();
                invalidate();
            }
        } else if (this.autoScrolling) {
            this.autoScrolling = false;
            updateFadeAlpha();
            invalidate();
        }
    }

    /**
     * The null checks let this run before the views are found. It repaints the pages, schedules a
     * tile refresh and swaps the wallpaper image only when the system drawable reference changed.
     */
    public void onResume() {
        if (this.pageContainer != null) {
            this.pageContainer.invalidatePages();
        }
        if (this.bottomBar != null) {
            this.bottomBar.invalidate();
        }
        if (this.inFolder) {
            this.folderLayer.pageContainer.invalidatePages();
        }
        // Cleared here so only an uninstall request made after this resume keeps edit mode through
        // the next pause.
        this.uninstallRequested = false;
        scheduleTileRefresh();
        Drawable wallpaperDrawable = WallpaperManager.getInstance(getContext()).getDrawable();
        if (wallpaperDrawable != this.wallpaper) {
            this.wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.wallpaperView.setImageDrawable(wallpaperDrawable);
            this.wallpaper = wallpaperDrawable;
        }
    }

    /**
     * Only sets the flag; onPause reads it and onResume clears it.
     */
    @Override
    public void onUninstallRequested(ItemView item) {
        this.uninstallRequested = true;
    }

    /**
     * Always returns true, so this view consumes every event even when its children do not get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float currentX = event.getX();
        float currentY = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every press drops the previous selection and drag item first.
                this.selectedItem = null;
                this.dragItem = null;
                // During a folder animation the press records nothing else.
                if (!this.folderAnimating) {
                    if (!this.inFolder) {
                        this.focusPage = this.pageContainer.getFocusPage();
                        // A press while pages are still snapping leaves downX, downY and haveMoved
                        // from the previous gesture.
                        if (this.pageContainer.isSnapping()) {
                            break;
                        }
                    } else {
                        this.focusPage = this.folderLayer.getFocusPage();
                        if (this.folderLayer.isSnapping()) {
                            break;
                        }
                    }
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.haveMoved = false;
                    this.swipeActive = false;
                    // While the drag view is animating back, no item is selected and no timer is
                    // started.
                    if (!this.dragLayer.isReturning()) {
                        // Items are hit-tested only when the pages are fully shown. Page and bar
                        // lookups add statusBarHeight to the vertical offset; the folder lookup
                        // uses none.
                        if (!isLeftPaneShown()) {
                            if (this.inFolder) {
                                this.selectedItem = this.folderLayer.findItemAt((int) this.downX, (int) this.downY, 0, 0);
                            } else if (this.downY < ((float) this.bottomBar.getTop())) {
                                this.selectedItem = this.pageContainer.findItemAt((int) this.downX, (int) this.downY, 0, this.statusBarHeight);
                            } else {
                                this.selectedItem = this.bottomBar.getItemAtPoint((int) this.downX, (int) this.downY, this.bottomBar.getLeft(), this.bottomBar.getTop() + this.statusBarHeight);
                            }
                        }
                        if (this.selectedItem != null) {
                            this.selectedItem.setHighlighted(true);
                        }
                        // In edit mode or with the left pane showing, a press on an item starts a
                        // drag at once. Otherwise the long-press timer waits dragHoldDelayMs, 1000
                        // ms.
                        if (this.inEditMode || isLeftPaneShown()) {
                            if (this.selectedItem != null) {
                                startDrag();
                            }
                            this.lastTouchX = event.getX();
                            this.lastTouchY = event.getY();
                            break;
                        } else {
                            // Long press detection enters edit mode.
                            this.handler.sendEmptyMessageDelayed(this.msgLongPress, this.dragHoldDelayMs);
                            break;
                        }
                    }
                } else {
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.selectedItem != null) {
                    this.selectedItem.setHighlighted(false);
                }
                // A release after a swipe settles the pane and drops any selection.
                if (this.swipeActive) {
                    snapToPage();
                    this.selectedItem = null;
                    this.dragItem = null;
                } else {
                    // Any other release cancels the long-press timer.
                    this.handler.removeMessages(this.msgLongPress);
                    if (this.folderAnimating) {
                        if (this.isDragging) {
                            restoreDraggedItem();
                        }
                    } else if (this.dropPending && this.hoverItem != null) {
                        // Merge on release. A hovered shortcut takes the dragged info and redraws
                        // its icon. A plain hovered item is replaced at its position by a new
                        // folder holding a copy of its info plus the dragged info.
                        if (this.hoverItem.isShortcut()) {
                            FolderInfo existingFolder = this.hoverItem.getShortcutInfo();
                            existingFolder.addItem(this.dragItem.getInfo());
                            existingFolder.icon = existingFolder.renderIcon(getContext());
                            this.hoverItem.recycleFrames();
                            this.hoverItem.setIcon(existingFolder.icon);
                            this.hoverItem.setDraggable(false);
                            // Page -2 marks a bar item, so the bar is relaid out instead of the
                            // page.
                            if (this.hoverItem.getShortcutInfo().page == -2) {
                                this.bottomBar.updateLayout(false);
                                this.bottomBar.clearVacantAndLayout(true);
                            } else {
                                this.focusPage.updateLayout(false);
                                this.focusPage.clearVacantAndLayout(true);
                            }
                        } else {
                            int pos = this.hoverItem.getPosition();
                            FolderInfo newFolder = new FolderInfo();
                            newFolder.title = getResources().getString(R.bool.abc_config_allowActionMenuItemTextWithIcon);
                            newFolder.addItem(new AppInfo(this.hoverItem.getInfo()));
                            newFolder.addItem(this.dragItem.getInfo());
                            newFolder.icon = newFolder.renderIcon(getContext());
                            ItemView folderItem = new ItemView(getContext(), newFolder);
                            if (this.hoverItem.getInfo().page == -2) {
                                this.bottomBar.insertItemAt(folderItem, pos);
                                this.bottomBar.removeItem(this.hoverItem);
                                this.bottomBar.updateLayout(false);
                                this.bottomBar.clearVacantAndLayout(true);
                            } else {
                                this.focusPage.insertItemAt(folderItem, pos);
                                this.focusPage.removeItem(this.hoverItem);
                                this.focusPage.updateLayout(false);
                                this.focusPage.clearVacantAndLayout(true);
                            }
                        }
                        this.hoverItem = null;
                        // Called with null only for cleanup and to push pendingItem forward; the
                        // dragged item is now inside the folder.
                        onItemDropped(null);
                    } else if (this.inFolder && !this.haveMoved && this.dragItem == null && this.folderLayer.isOutside((int) currentX, (int) currentY)) {
                        // A plain tap outside the open folder, with nothing dragged, closes it.
                        closeFolder();
                    } else if (this.inEditMode && this.isDragging && !this.dragLayer.isReturning()) {
                        if (this.isDragging) {
                            // The drag view returns to its target cell, and any hover highlight is
                            // dropped.
                            updateDragTarget();
                            this.handler.removeMessages(this.msgHover);
                            if (this.hoverItem != null) {
                                this.hoverItem.setDraggable(false);
                            }
                            if (this.dragItem != null) {
                                this.dragItem.setSelected(false);
                            }
                        }
                        // A shortcut tapped without moving goes through openFolder and is not
                        // treated as a drop.
                        if (this.selectedItem != null && this.selectedItem.isShortcut() && !this.haveMoved) {
                            openFolder(this.selectedItem);
                        }
                        this.selectedItem = null;
                        this.dragItem = null;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the press point. The first move beyond one unit
                // width on either axis takes the else branch, which marks haveMoved and logs but
                // otherwise matches the first branch. Every later move goes through the first
                // branch.
                int deltaX = (int) (event.getX() - this.downX);
                int deltaY = (int) (event.getY() - this.downY);
                if (this.haveMoved || (Math.abs(deltaX) <= ScreenMetrics.getUnitWidth() && Math.abs(deltaY) <= ScreenMetrics.getUnitWidth())) {
                    updateSwipeState(deltaX);
                    // Per-event movement, measured from the previous event, not from the press.
                    int moveX = (int) (event.getX() - this.lastTouchX);
                    int moveY = (int) (event.getY() - this.lastTouchY);
                    if (this.swipeActive) {
                        scrollContent(moveX);
                        break;
                    } else if (this.inEditMode && this.isDragging && !this.dragLayer.isReturning() && this.dragItem != null) {
                        // The drag view follows every move, whatever its size.
                        this.dragLayer.moveDragView(moveX, moveY);
                        if (!this.folderAnimating) {
                            if (this.inFolder) {
                                this.focusPage = this.folderLayer.getFocusPage();
                            } else {
                                this.focusPage = this.pageContainer.getFocusPage();
                            }
                            // The drop target is recalculated only on steps of at most 1 px in
                            // both axes, so it waits until the finger nearly stops. A 5 px step
                            // skips handleDragMove, while a 1 px step runs it.
                            if (Math.abs(moveX) > 1 || Math.abs(moveY) > 1) {
                                break;
                            } else {
                                handleDragMove();
                                break;
                            }
                        }
                    }
                } else {
                    Log.e("WorkSpace", "dispatchTouchEvent  ACTION_MOVE  mHaveMove=true");
                    this.haveMoved = true;
                    updateSwipeState(deltaX);
                    int moveX2 = (int) (event.getX() - this.lastTouchX);
                    int moveY2 = (int) (event.getY() - this.lastTouchY);
                    if (this.swipeActive) {
                        scrollContent(moveX2);
                        break;
                    } else if (this.inEditMode && this.isDragging && !this.dragLayer.isReturning() && this.dragItem != null) {
                        this.dragLayer.moveDragView(moveX2, moveY2);
                        if (!this.folderAnimating) {
                            if (this.inFolder) {
                                this.focusPage = this.folderLayer.getFocusPage();
                            } else {
                                this.focusPage = this.pageContainer.getFocusPage();
                            }
                            if (Math.abs(moveX2) > 1 || Math.abs(moveY2) > 1) {
                                break;
                            } else {
                                handleDragMove();
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // Children only get the event while nothing is dragged or swiped.
        if ((!this.inEditMode || (!this.isDragging && !this.dragLayer.isReturning())) && !this.swipeActive) {
            super.dispatchTouchEvent(event);
        }
        // Updated for every event so the next move's delta starts from here.
        this.lastTouchX = event.getX();
        this.lastTouchY = event.getY();
        return true;
    }

    /**
     * Cancels the pending tile refresh; onResume schedules it again.
     */
    public void onPause() {
        // Edit mode is left on pause unless onUninstallRequested ran since the last resume.
        if (this.inEditMode && !this.uninstallRequested) {
            exitEditMode();
        }
        cancelTileRefresh();
    }

    /**
     * Asking for the index equal to the page count appends exactly one page.
     */
    public void addPage() {
        getPage(this.pageContainer.getTotalPages());
    }

    /**
     * Resets the pages and bar items, then saves item positions on a background thread.
     */
    public void onStart() {
        this.pageContainer.resetAllPages();
        this.pageContainer.invalidate();
        this.bottomBar.applyItemAnimations();
        this.bottomBar.refreshItems(false);
        this.bottomBar.invalidate();
        saveItemPositions();
    }

    /**
     * Refreshes the open folder's pages, the home pages and the bar, then saves positions.
     * postInvalidate allows calling this from a thread other than the UI thread.
     */
    public void reloadLayout() {
        if (this.inFolder) {
            this.folderLayer.pageContainer.refreshPages();
        }
        this.pageContainer.refreshPages();
        this.bottomBar.applyItemAnimations();
        this.bottomBar.refreshItems(false);
        this.bottomBar.invalidate();
        postInvalidate();
        saveItemPositions();
    }

    /**
     * Requires selectedItem to be set, and for page items a current focusPage; ACTION_DOWN
     * provides both. The item is offset by its container's position to give the drag view, and
     * page-change checks are re-armed for this drag.
     */
    public void startDrag() {
        PageContainer page;
        if (this.selectedItem.getPageIndex() == -2) {
            this.dragItem = this.bottomBar.offsetItem(this.selectedItem, this.bottomBar.getLeft(), this.bottomBar.getTop());
        } else {
            if (this.inFolder) {
                page = this.folderLayer.pageContainer;
            } else {
                page = this.pageContainer;
            }
            this.dragItem = this.focusPage.offsetItem(this.selectedItem, page.getLeft(), page.getTop());
        }
        this.dragLayer.setDragView(this.dragItem);
        this.dragLayer.setVisibility(View.VISIBLE);
        this.isDragging = true;
        this.canCheckPageChange = true;
    }

    /**
     * Only clears the flag here; any further work is left to the handler message.
     */
    public void exitEditMode() {
        if (this.inEditMode) {
            this.inEditMode = false;
            // Sent only on the transition out of edit mode.
            this.handler.sendEmptyMessage(this.msgExitEdit);
        }
    }

    /**
     * Shaking is switched on in the pages, the bar and the folder layer before the first shake
     * message is queued, 25 ms later.
     */
    public void enterEditMode() {
        if (!this.inEditMode) {
            this.inEditMode = true;
            this.pageContainer.setShakingMode(true);
            this.bottomBar.setShakingMode(true);
            this.folderLayer.setShakingMode(true);
            // The flag check makes repeated calls no-ops.
            this.handler.sendEmptyMessageDelayed(this.msgShake, this.shakeIntervalMs);
        }
    }

    /**
     * Back does one step at a time: leave edit mode, else close the folder, else return from the
     * left pane to the pages, else go to page 0.
     */
    public void onBackPressed() {
        if (this.inEditMode) {
            exitEditMode();
        } else if (this.inFolder) {
            closeFolder();
        } else if (isLeftPaneShown()) {
            scrollToEnd();
        } else {
            this.pageContainer.moveToPage(0, true);
        }
    }

    public void scheduleTileRefresh() {
        this.handler.removeMessages(this.msgTileRefresh);
        // Removing first keeps at most one refresh pending, firing tileRefreshDelayMs after the
        // latest call.
        this.handler.sendEmptyMessageDelayed(this.msgTileRefresh, this.tileRefreshDelayMs);
    }

    /**
     * Drops any pending refresh without replacing it.
     */
    public void cancelTileRefresh() {
        this.handler.removeMessages(this.msgTileRefresh);
    }

    /**
     * Children exist only after inflation finishes, which is why initViews is called here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setMessageCount(int count) {
        // Does nothing until an item of TYPE_MESSAGING has been bound.
        if (this.messageItem != null) {
            this.messageItem.setBadgeCount(count);
            SlidePageView pageView = this.messageItem.getView();
            if (pageView != null) {
                pageView.postInvalidate();
            }
        }
    }

    /**
     * Works like setMessageCount, for the TYPE_PHONE item. postInvalidate allows calling it from a
     * thread other than the UI thread.
     */
    public void setPhoneCallCount(int count) {
        if (this.phoneCallItem != null) {
            this.phoneCallItem.setBadgeCount(count);
            SlidePageView pageView = this.phoneCallItem.getView();
            if (pageView != null) {
                pageView.postInvalidate();
            }
        }
    }

    @Override
    public void setSelectedItem(ItemView view) {
        this.selectedItem = view;
    }

    /**
     * Pushes the overlay, drag and folder layers below the status bar. The stored height is also
     * added to touch hit-test offsets in dispatchTouchEvent.
     */
    public void setStatusBarHeight(int height) {
        ((FrameLayout.LayoutParams) this.overlayView.getLayoutParams()).topMargin = height;
        ((FrameLayout.LayoutParams) this.dragLayer.getLayoutParams()).topMargin = height;
        ((FrameLayout.LayoutParams) this.folderLayer.getLayoutParams()).topMargin = height;
        this.folderLayer.setTopOffset(height);
        this.statusBarHeight = height;
    }

    /**
     * The folder's container is searched only while a folder is open; the bar and home pages are
     * always searched.
     */
    public void removeItemsByPackage(String pkgName) {
        if (this.inFolder) {
            this.folderLayer.pageContainer.removeItemsByPackage(pkgName);
        }
        this.bottomBar.removeItemsByPackage(pkgName);
        this.pageContainer.removeItemsByPackage(pkgName);
    }
}
