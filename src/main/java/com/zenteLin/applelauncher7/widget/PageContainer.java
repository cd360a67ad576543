/*
 * Pages items across a horizontal row of SlidePageView children, each the container's width and
 * separated by pageGap pixels, and moves between them by changing the container's own scrollX,
 * which is pushed to every page after each change. dispatchTouchEvent drags the scroll once the
 * finger passes a slop distance, and on release starts a Scroller animation to the focus page;
 * computeScroll drives that animation and, once it ends, recomputes focusIndex from scrollX and
 * updates the PageIndicator. focusIndex is shared state that onScrollChanged, getFocusPage,
 * moveToPage, removePage and layoutPages all rewrite. Item, cell and rect lookups go to the page
 * under the current scroll, translated by the container's left and top. Turning shaking mode on
 * appends an empty page, and turning it off removes every page left with no items.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zenteLin.applelauncher7.utils.AppConfig;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageContainer extends FrameLayout {
    private final String TAG = "PageContainer";
    /**
     * Static, so all containers share one easing curve for the snap animation.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new EaseOutQuintInterpolator();
    private float downX;
    private float downY;
    int touchMode;
    PageIndicator indicator;
    private boolean scrollEnabled = true;
    private float lastX;
    private float lastY;
    /**
     * SlidePageView instances in left-to-right order. addPage, removePage and removeAllPages keep
     * it in step with the child views.
     */
    private List pages = new ArrayList();
    private Scroller scroller;
    private boolean dragging;
    /**
     * Pixels between neighbouring pages. Every position calculation uses width + pageGap as the
     * stride from one page to the next.
     */
    private int pageGap;
    protected int rowCount;
    protected int columnCount;
    private SlidePageView firstPage;
    /**
     * Index of the page the next snap will target. It is overwritten from the scroll position by
     * onScrollChanged, getFocusPage and updateFocusFromScroll.
     */
    private int focusIndex;
    /**
     * scrollX when a snap starts. The Scroller runs from 0, so computeScroll adds this back to get
     * the absolute position.
     */
    private int scrollStartX;
    private int animateDuration = 800;
    private boolean dragPending;
    private boolean needBg;
    /**
     * True from animateToFocusPage until computeScroll sees the Scroller finish and settles
     * focusIndex.
     */
    private boolean snapping;
    private DragListener workspace;
    /**
     * While true, touch events are not passed to the child pages. ACTION_DOWN clears it unless
     * that down interrupts a running animation.
     */
    private boolean touchLocked;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Right edge of the last page, set by layoutPages. It bounds the drag dampening on the right.
     */
    private int totalWidth;
    private final int STATE_IDLE = 0;
    private final int STATE_SCROLLING = 1;
    private final int STATE_FLING = 2;

    public PageContainer(Context context) {
        super(context);
        initScroller();
    }

    public PageContainer(Context context, AttributeSet set) {
        super(context, set);
        initScroller();
    }

    public PageContainer(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initScroller();
    }

    /**
     * The first time the distance from the down point exceeds one unit width, locks touch for the
     * rest of the gesture and tells each page the touch has moved. The early return keeps the lock
     * until the next ACTION_DOWN.
     */
    private void checkTouchSlop(int distance) {
        if (this.touchLocked) return;
        if (Math.abs(distance) <= ScreenMetrics.getUnitWidth()) {
            this.touchLocked = false;
        } else {
            this.touchLocked = true;
            for (int i = 0; i < this.pages.size(); i++) {
                ((SlidePageView) this.pages.get(i)).markTouchMoved();
            }
        }
    }

    /**
     * y is ignored and scrollY is kept, so only horizontal scrolling ever happens. Every scroll
     * change goes through here so the pages stay in sync.
     */
    private void scrollHorizontal(int x, int y) {
        scrollTo(x, getScrollY());
        syncPageScrollX();
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
        pageGap = 1;
    }

    private void syncPageScrollX() {
        int scrollX = getScrollX();
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).setScrollOffsetX(scrollX);
        }
    }

    /**
     * Animates by the delta to the focus page's offset. Example: width 1080, gap 1 and focus 2
     * give a target of 2162; from scrollX 1900 the Scroller runs 262 pixels.
     */
    private void animateToFocusPage() {
        int scrollX = getFocusPageScrollX();
        scrollStartX = getScrollX();
        int duration = animateDuration;
        scroller.startScroll(0, 0, scrollX - scrollStartX, 0, duration);
        snapping = true;
        invalidate();
    }

    /**
     * Integer division floors to the page whose left edge is at or before scrollX. With stride
     * 1081, scrollX 2162 gives 2 and 2161 gives 1.
     */
    private void updateFocusFromScroll() {
        int pageWidth = getWidth() + pageGap;
        int scrollX = getScrollX();
        focusIndex = scrollX / pageWidth;
        if (indicator != null) {
            indicator.setActiveIndex(focusIndex);
        }
    }

    public SlidePageView getPage(int i) {
        // Indexes past the end return null, but a negative index still reaches List.get and
        // throws.
        if (i >= pages.size()) return null;
        return ((SlidePageView) pages.get(i));
    }

    public SlidePageView addPage(SlidePageView page) {
        pages.add(page);
        addView(page);
        if (pages.size() == 1) {
            firstPage = (SlidePageView) pages.get(0);
        }

        // Lays out every page again without resetting focus, so adding a page keeps the current
        // page.
        layoutPages(false);

        if (indicator != null) {
            indicator.setPageCount(pages.size());
            indicator.setActiveIndex(focusIndex);
        }

        return page;
    }

    public ItemView findItemAt(int x, int y, int offsetX, int offsetY) {
        // Requires at least one page: getFocusPage throws on an empty list. The same holds for
        // every other getFocusPage delegate below.
        return getFocusPage().getItemAtPoint(x, y, getLeft() + offsetX, getTop() + offsetY);
    }

    public void resetAllPages() {
        // The reset sets focusIndex to 0 and refreshes the indicator, but leaves the scroll
        // position as it is.
        layoutPages(true);
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).applyItemAnimations();
            ((SlidePageView) pages.get(i)).refreshItems(false);
        }
    }

    public void removeItemsByPackage(String packageName) {
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).removeItemsByPackage(packageName);
        }
    }

    public void layoutPages(boolean reset) {
        int width = getWidth();
        int height = getHeight();
        int l = 0;
        totalWidth = 0;
        for (int i = 0; i < pages.size(); i++) {
            SlidePageView page = (SlidePageView) pages.get(i);
            // Page i starts at i * (width + pageGap): with width 1080 and gap 1, the left edges
            // are 0, 1081 and 2162, and three pages give totalWidth 3242.
            page.layout(l, 0, l + width, height);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.getLayoutParams();
            params.width = width;
            params.height = height;
            // The same position is stored as leftMargin, so the FrameLayout's next layout pass
            // keeps the page where layout() just put it.
            params.leftMargin = l;
            page.setLayoutParams(params);
            l += width + pageGap;
            // totalWidth runs to this page's right edge, the gaps between pages included.
            totalWidth = l - pageGap;
            page.setVerticalOffsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        if (reset) {
            focusIndex = 0;
            if (indicator != null) {
                indicator.setActiveIndex(focusIndex);
            }
        }
    }

    public int findCellIndexAt(int x, int y, int parentLeft, int parentTop) {
        return getFocusPage().getCellIndexAt(x, y, getLeft() + parentLeft, getTop() + parentTop);
    }

    public SlidePageView removePage(SlidePageView page) {
        // The index is taken before removal, so the focus adjustment below can compare it with the
        // old order.
        int idx = pages.indexOf(page);
        pages.remove(page);
        removeView(page);
        layoutPages(false);
        if (indicator != null) {
            indicator.setPageCount(pages.size());
        }
        // With no pages left, focus and firstPage are left as they were.
        if (pages.size() == 0) return page;

        // Removing a page at or before the focused one shifts focus left, so the same page stays
        // focused, and the scroll follows it to its new place. Focus 0 stays 0.
        if (idx <= focusIndex && focusIndex > 0) {
            focusIndex = focusIndex - 1;
            scrollHorizontal(getFocusPageScrollX(), 0);
        }

        if (indicator != null) {
            indicator.setActiveIndex(focusIndex);
        }

        // Despite its name, firstPage is reset here to the page now in focus.
        firstPage = (SlidePageView) pages.get(focusIndex);
        return page;
    }

    public void refreshPages() {
        // Like resetAllPages, but focusIndex is kept.
        layoutPages(false);
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).applyItemAnimations();
            ((SlidePageView) pages.get(i)).refreshItems(false);
        }
    }

    public ItemView findNearestItemAt(int x, int y, int offsetX, int offsetY) {
        return getFocusPage().findItemAt(x, y, getLeft() + offsetX, getTop() + offsetY);
    }

    public void scrollToPrevPage() {
        int idx = focusIndex;
        // At the first page this does nothing; otherwise it animates one page to the left.
        if (idx > 0) {
            focusIndex = focusIndex - 1;
            moveToPage(focusIndex, true);
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework during drawing. Each step scrolls and invalidates again, so the
        // animation keeps going until the Scroller finishes.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                // Adds scrollStartX back to the Scroller's position, because animateToFocusPage
                // started the Scroller at 0.
                int x = scrollStartX + scroller.getCurrX();
                int y = scroller.getStartY() + scroller.getCurrY();
                scrollHorizontal(x, y);
                invalidate();
            }
        } else {
            // Runs once after a snap ends, so the indicator reflects the page where the scroll
            // actually stopped.
            if (snapping) {
                updateFocusFromScroll();
                snapping = false;
            }
        }
    }

    public void scrollToNextPage() {
        int idx = focusIndex;
        // At the last page this does nothing.
        if (idx < pages.size() - 1) {
            focusIndex = focusIndex + 1;
            moveToPage(focusIndex, true);
        }
    }

    public void setPagePadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The values are stored so that layoutPages can apply them to pages added later.
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i))
                    .setVerticalOffsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int scrollX = this.getScrollX();
        if (needBg) {
            // Draws a rounded, translucent white panel behind the pages. A new Paint is built on
            // every draw.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setAlpha(AppConfig.getPanelAlpha());
            int patchOffset = ScreenMetrics.getFolderCornerRadius();
            canvas.drawRoundRect(
                    new RectF(scrollX, 0, scrollX + getWidth(), getHeight()),
                    patchOffset, patchOffset, paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch(action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                int pageWidth = getWidth() + pageGap;
                int scrollX = getScrollX();
                // The distance past the nearest page boundary. With stride 1081 and scrollX 1500
                // it is 419, which triggers a snap.
                int pageOffset = scrollX % pageWidth;
                // A tap that did not drag and rests exactly on a boundary only refreshes the
                // indicator. Anything else snaps to focusIndex, which onScrollChanged set during
                // the drag.
                if (!dragging && pageOffset == 0) {
                    if (indicator != null) {
                        indicator.setActiveIndex(focusIndex);
                    }
                } else {
                    animateToFocusPage();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchLocked = false;
                // A touch during a snap stops the scroll where it is and locks touch, so that
                // touch does not reach the pages.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    touchLocked = true;
                }

                dragging = false;
                if (dragPending) {
                    this.dragging = true;
                }

                downX = ev.getX();
                downY = ev.getY();
                lastX = ev.getX();
                lastY = ev.getY();
                touchMode = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                    // deltaX, measured since the last event, drives the scroll. travelX, measured
                    // since the down point, decides whether the gesture counts as a drag.
                    int deltaX = (int)(ev.getX() - lastX);
                    int travelX = (int)(ev.getX() - downX);
                    checkTouchSlop(travelX);
                    if (Math.abs(travelX) > ScreenMetrics.getUnitWidth()) {
                        dragging = true;
                    }

                    if (dragging && scrollEnabled) {
                        int viewportWidth = getWidth();
                        int maxScroll = totalWidth - viewportWidth;
                        int relScroll = getScrollX();
                        // dampen the drag when scrolled past either end
                        if (relScroll < 0 || relScroll > maxScroll) {
                            // Past either end, the finger moves the pages a third as far: a move
                            // of -30 scrolls only 10.
                            deltaX /= 3;
                        }

                        // A finger moving right lowers scrollX. Only the left end is clamped at 0;
                        // past the right end the drag is only damped.
                        int desiredScroll = getScrollX() - deltaX;
                        if (desiredScroll < 0) {
                            desiredScroll = 0;
                        }

                        scrollHorizontal(desiredScroll, 0);
                    }

                    lastX = ev.getX();
                    lastY = ev.getY();
        }

        if (!touchLocked) {
            super.dispatchTouchEvent(ev);
        }

        return true;
    }

    public void removeAllPages() {
        // The scroll is reset before the pages are dropped, so the next added page starts in view.
        scrollTo(0, getScrollY());
        focusIndex = 0;
        pages.clear();
        if (indicator != null) {
            indicator.setPageCount(0);
            indicator.setActiveIndex(0);
        }
        firstPage = null;
        removeAllViews();
    }

    public boolean isSnapping() {
        return snapping;
    }

    public void postRefreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).postRefresh();
        }
    }

    public void invalidatePages() {
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).invalidate();
        }
    }

    public int getContentWidth() {
        // n pages take n widths plus n - 1 gaps: 3 pages of 1080 with gap 1 give 3242. With no
        // pages the result is -pageGap.
        return getWidth() * pages.size()
                + pageGap * pages.size() - pageGap;
    }

    public ItemView getFirstItem() {
        ItemView item = null;
        for (int i = 0; i < pages.size(); i++) {
            // Pages are checked in order, and the first non-null item wins. If no page has one,
            // the result is null.
            item = ((SlidePageView) pages.get(i)).getFirstItem();
            if (item != null) {
                break;
            }
        }
        return item;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public SlidePageView getFocusPage() {
        int pageWidth = getWidth();
        // Writes the page under the scroll back into focusIndex and clamps it to the last page.
        // With no pages the index becomes -1 and the get throws.
        focusIndex = getScrollX() / (pageWidth + pageGap);
        if (focusIndex >= pages.size()) {
            focusIndex = pages.size() - 1;
        }
        return (SlidePageView) pages.get(focusIndex);
    }

    public int getFocusPageIndex() {
        return 0;
    }

    public int getFocusPageScrollX() {
        // Equal to focusIndex * (width + pageGap): focus 2 with width 1080 and gap 1 is 2162.
        return getWidth() * focusIndex + pageGap * focusIndex;
    }

    public int getInsertablePosition() {
        return getFocusPage().getInsertablePosition();
    }

    public int getItemCount() {
        int sum = 0;
        int page = 0;
        while (page < pages.size()) {
            sum += ((SlidePageView) pages.get(page)).getItemCount();
            page++;
        }

        return sum;
    }

    public ArrayList getItemList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < pages.size(); i++) {
            list.addAll(((SlidePageView) pages.get(i)).getItemList());
        }
        return list;
    }

    public Rect getLastCellRect() {
        Rect rect = getFocusPage().getLastCellRect();
        if (rect == null) {
            return null;
        }
        // The page's rect is moved into the parent's coordinates by adding the container's left
        // and top, and is returned as a new Rect.
        return
                new Rect(rect.left + getLeft(), rect.top + getTop(),
                        rect.right + getLeft(), rect.bottom + getTop());
    }

    public int getNextFocusIndex() {
        return focusIndex;
    }

    public int getTotalPages() {
        return pages.size();
    }

    public Rect getVacantRect() {
        Rect rect = getFocusPage().getVacantRect();
        if (rect == null) {
            return null;
        }
        // Converted the same way as getLastCellRect.
        return
                new Rect(rect.left + getLeft(), rect.top + getTop(),
                        rect.right + getLeft(), rect.bottom + getTop());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int pageWidth = getWidth() + pageGap;
        int deltaX = l - oldl;
        int deltaY = t - oldt;
        // Subtracting the change recovers the old scroll position, oldl. Both indexes below are
        // computed from it.
        int scrollX = getScrollX() - deltaX;
        // The page after the one that contains the old position. Moving forward (deltaX > 0)
        // targets it; moving back targets the containing page. Example: stride 1081 and oldl 1000
        // give 1 either way. A zero deltaX leaves focus unchanged.
        int pageIndex = scrollX / pageWidth + 1;
        pageWidth = scrollX / pageWidth;
        if (deltaX > 0) {
            focusIndex = pageIndex;
        } else {
            if (deltaX < 0) {
                focusIndex = pageWidth;
            }
        }

        if (focusIndex >= pages.size()) {
            focusIndex = pages.size() - 1;
        }
    }

    @Override
    protected final void onSizeChanged(int l, int t, int oldl, int oldt) {
        super.onSizeChanged(l, t, oldl, oldt);
        // Every size change lays the pages out again and puts focus back on page 0.
        layoutPages(true);
    }

    public void moveToPage(int pageIndex, boolean smooth) {
        focusIndex = pageIndex;
        // When smooth, the indicator is updated by computeScroll once the animation ends.
        // Otherwise only focusIndex and the indicator change, and the scroll position stays where
        // it is.
        if (smooth) {
            animateToFocusPage();
        } else if (indicator != null) {
            indicator.setActiveIndex(focusIndex);
        }
    }

    public void setCellCount(int rows, int columns) {
        // Used as the grid size for the empty page that setShakingMode creates.
        rowCount = rows;
        columnCount = columns;
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setFolderIconMode(boolean folderMode) {
        // The background panel is drawn only outside folder mode.
        setNeedBg(!folderMode);
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).setFolderIconMode(folderMode);
        }
    }

    public void setIndicator(PageIndicator indicator) {
        this.indicator = indicator;
        if (this.indicator != null) {
            // Only the dot count is pushed here. The active dot is set on the next page change.
            this.indicator.setPageCount(pages.size());
        }
    }

    public void setNeedBg(boolean flag) {
        needBg = flag;
    }

    public void setShakingMode(boolean enabled) {
        for (int i = 0; i < pages.size(); i++) {
            ((SlidePageView) pages.get(i)).setShakingMode(enabled);
        }

        SlidePageView page = null;
        if (!enabled) {
            // drop pages left empty once editing ends
            ArrayList list = new ArrayList();
            for (int i = 0; i < pages.size(); i++) {
                page = (SlidePageView) pages.get(i);
                if (page.getItemCount() == 0) {
                    list.add(page);
                }
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                page = (SlidePageView) iterator.next();
                removePage(page);
            }
        } else {
            // append an empty page to drop items onto while editing
            page = new SlidePageView(getContext());
            page.setGridSize(rowCount, columnCount);
            page.setPageIndex(pages.size());
            page.setWorkspace(workspace);
            page.setShakingMode(enabled);
            addPage(page);
            page.refreshItems(false);
        }
    }

    public void setWorkspace(DragListener workspace) {
        this.workspace = workspace;
    }
}
