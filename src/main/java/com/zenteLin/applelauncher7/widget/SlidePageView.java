/*
 * Holds one page of a launcher grid and draws its app and widget items on the canvas in
 * dispatchDraw, not as child views. computeCells splits the view's size into rowCount ×
 * columnCount cell rects. updateLayout maps each item's list index to a cell, stepping over
 * vacantPos, and stores that target in the parallel itemRects list. With animation,
 * stepItemAnimation then moves each item's bounds toward its target on a 0..1000 progress scale
 * that the Scroller produces. dispatchTouchEvent consumes every event and turns a touch that never
 * moved past a threshold into a tap on the item in the touched cell. setGridSize must run before
 * items are added, because capacity is 0 until then and every add method refuses items once the
 * page holds capacity items.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

import java.util.ArrayList;

public class SlidePageView extends FrameLayout {
    private String TAG = "SlidePage";
    private DragListener workspace;
    /**
     * One Rect per grid cell in row-major order (cell index = row * columnCount + column), rebuilt
     * by computeCells.
     */
    protected ArrayList cellRects = new ArrayList();
    protected int cellWidth;
    protected int cellHeight;
    /**
     * rowCount * columnCount, set in setGridSize; the add methods refuse or evict items at this
     * count.
     */
    protected int capacity;
    protected int columnCount;
    /**
     * ItemViews in cell order: item i sits in cell i, or in cell i + 1 once i reaches a set
     * vacantPos.
     */
    protected ArrayList items = new ArrayList();
    /**
     * Target rect per item, kept at the same length as items. Each add and remove in this class
     * changes both lists by one entry, and updateLayout overwrites every entry, so an appended
     * blank Rect is enough.
     */
    protected ArrayList itemRects = new ArrayList();
    protected int rowCount;

    /**
     * Set while an item is being dragged; dispatchDraw skips it so the page does not draw it in
     * its cell.
     */
    ItemView draggingItem;
    DrawFilter drawFilter;
    protected Scroller scroller;
    /**
     * True while items animate toward itemRects. updateLayout(true) sets it only when some target
     * changed; stepItemAnimation clears it at progress 1000, and setShakingMode(false) also clears
     * it.
     */
    protected boolean scrolling;
    private float touchDownX;
    /**
     * Scroll position of the enclosing pager, compared with getLeft() in isPageVisible.
     */
    private int scrollOffsetX;
    private float touchDownY;
    /**
     * -1 until setPageIndex runs; copied into item pages and new AppInfo pages.
     */
    private int pageIndex = -1;
    private boolean shakingMode;
    private boolean folderIconMode;
    /**
     * Cell index held empty while an item is dragged over the page; -1 means none. updateLayout
     * shifts every item at or past it by one cell.
     */
    protected int vacantPos = -1;
    private int pendingPos = -1;

    /**
     * Time in milliseconds the Scroller takes to run its x value from 0 to 1000.
     */
    protected int scrollDuration = 1500;
    private final int animDuration = 2000;
    /**
     * Set when the finger moves past the threshold after ACTION_DOWN; suppresses the tap on
     * ACTION_UP.
     */
    private boolean haveMoved;
    private final int frameRate = 60;
    private final int scrollMessage = 2;
    /**
     * Vertical space above and below the grid, excluded from cellHeight in computeCells.
     */
    protected int paddingTop;
    protected int paddingBottom;
    /**
     * Icon size in pixels, read in initView; computeCells uses iconWidth to size columns and gaps.
     */
    protected int iconWidth;
    protected int iconHeight;
    private Handler scrollHandler = new ScrollHandler(this);
    /**
     * Enter animation resource ids, one per item index: the first table for non-5-row grids (16
     * entries), the second for 5-row grids (20 entries).
     */
    private static int[] enterAnimIds4x4;
    private static int[] enterAnimIds4x5;

    /**
     * Fills the two enter tables once per class load; applyItemAnimations reads them by item
     * index.
     */
    static
    {
        int[] arrayOfInt1 = new int[16];
        arrayOfInt1[0] = R.anim.abc_slide_in_bottom;
        arrayOfInt1[1] = R.anim.abc_slide_in_top;
        arrayOfInt1[2] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_2;
        arrayOfInt1[3] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_3;
        arrayOfInt1[4] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_4;
        arrayOfInt1[5] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_5;
        arrayOfInt1[6] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_6;
        arrayOfInt1[7] = android.support.v7.appcompat.R.layout.abc_screen_content_include;
        arrayOfInt1[8] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_8;
        arrayOfInt1[9] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_9;
        arrayOfInt1[10] = R.anim.abc_slide_out_bottom;
        arrayOfInt1[11] = R.anim.abc_slide_out_top;
        arrayOfInt1[12] = android.support.v7.appcompat.R.layout.abc_alert_dialog_material;
        arrayOfInt1[13] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_13;
        arrayOfInt1[14] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_14;
        arrayOfInt1[15] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x4_15;
        enterAnimIds4x4 = arrayOfInt1;

        int[] arrayOfInt2 = new int[20];
        arrayOfInt2[0] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_0;
        arrayOfInt2[1] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_1;
        arrayOfInt2[2] = android.support.v7.appcompat.R.layout.notification_template_part_chronometer;
        arrayOfInt2[3] = android.support.v7.appcompat.R.layout.notification_template_part_time;
        arrayOfInt2[4] = android.support.v7.appcompat.R.layout.select_dialog_item_material;
        arrayOfInt2[5] = android.support.v7.appcompat.R.layout.select_dialog_multichoice_material;
        arrayOfInt2[6] = android.support.v7.appcompat.R.layout.select_dialog_singlechoice_material;
        arrayOfInt2[7] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_7;
        arrayOfInt2[8] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_8;
        arrayOfInt2[9] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_9;
        arrayOfInt2[10] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_10;
        arrayOfInt2[11] = android.support.v7.appcompat.R.layout.abc_select_dialog_material;
        arrayOfInt2[12] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_12;
        arrayOfInt2[13] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_13;
        arrayOfInt2[14] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_14;
        arrayOfInt2[15] = android.support.v7.appcompat.R.layout.notification_media_cancel_action;
        arrayOfInt2[16] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_16;
        arrayOfInt2[17] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_17;
        arrayOfInt2[18] = android.support.v7.appcompat.R.layout.notification_template_lines;
        arrayOfInt2[19] = com.applelauncher.ilauncher.iphoneios10.R.anim.transition_app_enter_4x5_19;
        enterAnimIds4x5 = arrayOfInt2;
    }
    /**
     * One interpolator shared by every page's Scroller.
     */
    private static Interpolator sInterpolator = new EaseOutQuintInterpolator();
    /**
     * Scale-out ids used by applyItemAnimations, indexed by item index: 16 entries for a 4×4 grid,
     * 20 for 4×5 below.
     */
    private static int[] scaleOutAnimIds4x4 = new int[]{com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_0, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_1, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_2, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_3,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_4, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_5, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_6, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_7, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_8,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_9, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_10, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_11, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_12, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_13,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_14, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_15,};
    private static int[] scaleOutAnimIds4x5 = new int[]{com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_0, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_1, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_2, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_3,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_4, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_5, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_6, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_7, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_8,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_9, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_10, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_11, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_12, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_13,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_14, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_15, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_16, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_17, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_18,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_19};
    /**
     * Scale-out tables read by getScaleOutAnim; they list the same ids in the same order as the
     * two tables above.
     */
    private static int[] scaleOutAnimIds4x4Alt = new int[]{com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_0, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_1, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_2,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_3, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_4, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_5, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_6, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_7,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_8, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_9, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_10, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_11, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_12,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_13, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_14, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x4_15};
    private static int[] scaleOutAnimIds4x5Alt = new int[]{com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_0, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_1, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_2, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_3,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_4, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_5, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_6, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_7, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_8,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_9, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_10, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_11, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_12, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_13,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_14, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_15, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_16, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_17, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_18,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_out_4x5_19};
    /**
     * Scale-in tables read by getScaleInAnim, indexed the same way as the scale-out tables.
     */
    private static int[] scaleInAnimIds4x4 = new int[]{com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_0, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_1, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_2, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_3,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_4, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_5, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_6, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_7, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_8,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_9, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_10, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_11, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_12, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_13,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_14, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x4_15};
    private static int[] scaleInAnimIds4x5 = new int[]{com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_0, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_1, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_2, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_3,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_4, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_5, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_6, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_7, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_8,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_9, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_10, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_11, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_12, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_13,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_14, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_15, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_16, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_17, com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_18,
            com.applelauncher.ilauncher.iphoneios10.R.anim.transition_scale_in_4x5_19};

    /**
     * Every constructor ends in initView, so icon size and scroller are ready however the view is
     * inflated.
     */
    public SlidePageView(Context context)
    {
        super(context);
        initView();
    }

    public SlidePageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public SlidePageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Takes the first cell whose rect contains the point, in view coordinates, and forwards the
     * tap to the item at that same list index. A point in an empty cell, or outside all cells,
     * does nothing.
     */
    private void handleTap(int x, int y)
    {
        for (int i = 0; ; i++)
        {
            if (i >= this.cellRects.size())
                return;
            if (((Rect)this.cellRects.get(i)).contains(x, y))
            {
                // Treats list index i as cell i, which holds while no vacant slot shifts items.
                if (i < this.items.size())
                    ((ItemView)this.items.get(i)).handleTap(x, y);
                return;
            }
        }
    }

    // progress runs from 0 to 1000
    final void stepItemAnimation(int progress)
    {
        // Each call moves an item by progress/1000 of the distance still left, not of the total.
        // Example: left 0, target 100: progress 500 gives 50, then progress 750 gives 50 + 50 *
        // 750 / 1000 = 87. Integer division truncates, so the move only lands exactly on the
        // target at progress 1000.
        for (int i = 0; ; i++)
        {
            if (i >= this.items.size())
            {
                // Only a call with progress exactly 1000 ends the animation; any other value
                // returns with scrolling still true.
                if (progress != 1000)
                    break;
                this.scrolling = false;
                return;
            }
            Rect bounds = ((ItemView)this.items.get(i)).getBounds();
            Rect target = (Rect)this.itemRects.get(i);
            // Only left and top are compared; an item already at its target is left alone.
            if ((bounds.left != target.left) || (bounds.top != target.top))
            {
                int dx = target.left - bounds.left;
                int dy = target.top - bounds.top;
                int n = bounds.left;
                bounds.left = (n + dx * progress / 1000);
                bounds.top += dy * progress / 1000;
                // Right and bottom come from the target's size, so an item takes its target size
                // at once rather than growing into it.
                bounds.right = (bounds.left + target.width());
                int i1 = bounds.top;
                bounds.bottom = (target.height() + i1);
            }
        }
    }

    private void initView()
    {
        // Icon size comes from dimension resources in pixels; computeCells needs it before it can
        // size columns.
        this.iconWidth = getResources().getDimensionPixelSize(com.example.meme.sdk_2x.R.color.colorPrimary);
        this.iconHeight = getResources().getDimensionPixelSize(com.example.meme.sdk_2x.R.color.colorPrimaryDark);
        // Scroller only produces a 0..1000 progress value here; no view content is scrolled by it.
        this.scroller = new Scroller(getContext(), sInterpolator);
    }

    final boolean isPageVisible()
    {
        // Visible while the page's left edge is less than one page width from scrollOffsetX.
        // Example, width 1080: left 2160 with offset 1080 gives 1080, which is not visible; offset
        // 1500 gives 660, which is visible.
        int i = Math.abs(getLeft() - this.scrollOffsetX);
        return i < getWidth();
    }

    /**
     * Picks the 5-row table when rowCount is 5, otherwise the 4-row one. An index past the end
     * returns 0; a negative index throws.
     */
    public int getScaleOutAnim(int paramInt)
    {
        int[] arrayOfInt = scaleOutAnimIds4x4Alt;
        if (this.rowCount == 5)
            arrayOfInt = scaleOutAnimIds4x5Alt;
        if (paramInt >= arrayOfInt.length)
            return 0;
        return arrayOfInt[paramInt];
    }

    /**
     * The first two arguments are the point and the last two are offsets subtracted from it to
     * reach page coordinates. Cells are scanned in order. The first index at or past the item
     * count is returned at once as a free slot, so with 3 items any point not matched by cells 0–2
     * returns 3. Otherwise a cell matches when the point is inside its icon bounds vertically and
     * left of the icon's right edge, so the leftmost such cell in a row wins. Returns -1 only when
     * every cell holds an item and none matches.
     */
    public int getCellIndexAt(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        paramInt1 -= paramInt3;
        paramInt2 -= paramInt4;
        int i = this.items.size();
        for (int j = 0; j < this.cellRects.size(); j++)
        {
            if (j >= i)
                return j;
            Rect localRect = (Rect)this.cellRects.get(j);
            localRect = ItemView.computeIconBounds(getContext(), localRect);
            if ((paramInt1 < localRect.right) && (paramInt2 > localRect.top) && (paramInt2 < localRect.bottom))
                return j;
        }
        return -1;
    }

    public ItemView addItem(AppInfo paramAppInfo)
    {
        int j = 0;
        ItemView localLauncherItem;
        // A full page returns null and changes nothing.
        if (this.items.size() >= this.capacity)
        {
            localLauncherItem = null;
        }
        else
        {
            // The activity name is checked before itemType, so a boost entry gets BoostItemView
            // whatever its type.
            if (paramAppInfo.activityName.equals(AppInfo.BOOST_KEY))
            {
                localLauncherItem = new BoostItemView(getContext(), paramAppInfo);
            }
            else if (paramAppInfo.itemType == AppInfo.TYPE_CALENDAR)
            {
                localLauncherItem = new CalendarItemView(getContext(), paramAppInfo);
            }
            else if (paramAppInfo.itemType == AppInfo.TYPE_CLOCK)
            {
                localLauncherItem = new ClockItemView(getContext(), paramAppInfo);
            }
            else if (paramAppInfo.itemType == AppInfo.TYPE_WALLPAPER)
            {
                localLauncherItem = new WallpaperWidget(getContext(), paramAppInfo);
            }
            else if (paramAppInfo.itemType == AppInfo.TYPE_HOME_SETTING)
            {
                localLauncherItem = new SettingsWidget(getContext(), paramAppInfo);
            }
            else
            {
                localLauncherItem = new ItemView(getContext(), paramAppInfo);
            }
            // Only items added after setWorkspace get a listener; a null workspace is passed on as
            // null.
            localLauncherItem.setListener(this.workspace);
            // An item with a saved page or position goes before the first item with a larger
            // position, which keeps items ordered by cell index. Otherwise it is appended.
            if ((paramAppInfo.page != -1) || (paramAppInfo.position != -1))
            {
                for (int i = 0; i < this.items.size(); i++)
                    if (paramAppInfo.position < ((ItemView)this.items.get(i)).getPosition())
                    {
                        this.items.add(i, localLauncherItem);
                        localLauncherItem.setView(this);
                        j = 1;
                        break;
                    }
                if (j == 0)
                {
                    this.items.add(localLauncherItem);
                    localLauncherItem.setView(this);
                }
            }
            else
            {
                // An unplaced entry takes this page and the next list index, written back into the
                // AppInfo. The view itself gets no page or position here until updateLayout runs.
                paramAppInfo.page = this.pageIndex;
                paramAppInfo.position = this.items.size();
                this.items.add(localLauncherItem);
                localLauncherItem.setView(this);
            }
            // The blank rect goes at the end, not at the insertion index; only the count matters
            // until updateLayout fills it. addItem does not lay out or redraw.
            this.itemRects.add(new Rect());
        }
        return localLauncherItem;
    }

    /**
     * Same placement rules as addItem, but always creates a plain ItemView.
     */
    public ItemView addExtraItem(FolderInfo folderInfo)
    {
        // j records whether a positioned insert happened, so the append fallback runs only when no
        // later item was found.
        int j = 0;
        ItemView localLauncherItem;
        if (this.items.size() >= this.capacity)
        {
            localLauncherItem = null;
        }
        else
        {
            localLauncherItem = new ItemView(getContext(), folderInfo);
            localLauncherItem.setListener(this.workspace);
            if ((folderInfo.page != -1) || (folderInfo.position != -1))
            {
                for (int i = 0; i < this.items.size(); i++)
                    if (folderInfo.position < ((ItemView)this.items.get(i)).getPosition())
                    {
                        this.items.add(i, localLauncherItem);
                        localLauncherItem.setView(this);
                        j = 1;
                        break;
                    }
                if (j == 0)
                {
                    this.items.add(localLauncherItem);
                    localLauncherItem.setView(this);
                }
            }
            else
            {
                // As in addItem, the entry takes this page and the next list index.
                folderInfo.page = this.pageIndex;
                folderInfo.position = this.items.size();
                this.items.add(localLauncherItem);
            }
            localLauncherItem.setView(this);
            this.itemRects.add(new Rect());
        }
        return localLauncherItem;
    }

    /**
     * The index is taken before removal so the matching itemRects entry goes too. An item not on
     * this page gives index -1, and itemRects.remove(-1) throws IndexOutOfBoundsException. No
     * layout follows.
     */
    public ItemView removeItem(ItemView item)
    {
        int i = this.items.indexOf(item);
        this.itemRects.remove(i);
        this.items.remove(item);
        item.setView((SlidePageView)null);
        return item;
    }

    /**
     * Detaches the item and marks its old position vacant, so the items after it hold their cells.
     * After removal the page is below capacity, so setVacantPos evicts nothing and its result can
     * be dropped. The last two arguments are added to the item's bounds and hit rect.
     */
    public ItemView offsetItem(ItemView paramAppIcon, int paramInt1, int paramInt2)
    {
        removeItem(paramAppIcon);
        setVacantPos(paramAppIcon.getPosition());
        // Non-shortcut items get a folderId of -1 on their info.
        if (!paramAppIcon.isShortcut())
            paramAppIcon.getInfo().folderId = -1L;
        Rect localRect1 = paramAppIcon.getBounds();
        localRect1.left += paramInt1;
        localRect1.right += paramInt1;
        localRect1.top += paramInt2;
        localRect1.bottom += paramInt2;
        Rect localRect2 = paramAppIcon.getHitRect();
        localRect2.left += paramInt1;
        localRect2.right += paramInt1;
        localRect2.top += paramInt2;
        localRect2.bottom += paramInt2;
        return paramAppIcon;
    }

    /**
     * Gives each item enter and scale-out ids by its list index. The 4-row tables hold 16 entries
     * and the 5-row ones 20, matching capacity for grids of 4 columns.
     */
    public void applyItemAnimations()
    {
        int[] arrayOfInt1 = enterAnimIds4x4;
        int[] arrayOfInt2 = scaleOutAnimIds4x4;
        int i = this.rowCount;
        if (i == 5)
        {
            arrayOfInt1 = enterAnimIds4x5;
            arrayOfInt2 = scaleOutAnimIds4x5;
        }
        for (int j = 0; ; j++)
        {
            if (j >= this.items.size())
                return;
            ((ItemView)this.items.get(j)).setTransitionAnimations(arrayOfInt1[j], arrayOfInt2[j]);
        }
    }

    public void setGridSize(int paramInt1, int paramInt2)
    {
        // The first argument is rows and the second columns; capacity is their product. A later
        // onSizeChanged rebuilds the cells.
        this.rowCount = paramInt1;
        this.columnCount = paramInt2;
        this.capacity = (paramInt1 * paramInt2);
        computeCells();
    }

    /**
     * A position inside the list inserts there. A position past the end appends, but the item still
     * takes the requested value until the next updateLayout. A position at or past capacity is
     * ignored.
     */
    public void insertItemAt(ItemView paramAppIcon, int paramInt)
    {
        // An index inside the list inserts there. The rect list only needs one more entry, so it
        // is appended.
        if (paramInt < this.items.size())
        {
            this.items.add(paramInt, paramAppIcon);
            paramAppIcon.setView(this);
            this.itemRects.add(new Rect());
        }
        else
        {
            if (paramInt >= this.capacity)
                return;
            this.items.add(paramAppIcon);
            paramAppIcon.setView(this);
            this.itemRects.add(new Rect());
        }
        // Sets page, position and listener but does no layout; the caller must run updateLayout or
        // refreshItems.
        paramAppIcon.setPageIndex(this.pageIndex);
        paramAppIcon.setPosition(paramInt);
        paramAppIcon.setListener(this.workspace);
    }

    public void setDraggingItem(ItemView item, boolean dragging)
    {
        if (dragging)
            this.draggingItem = item;
        else
            this.draggingItem = null;
        // Redraws so the dragged item is hidden from, or shown again in, its cell.
        invalidate();
    }

    public void removeItemsByPackage(String paramString)
    {
        // Matches are collected first and removed in a second loop, because removing from items
        // inside its for-each loop would throw ConcurrentModificationException.
        ArrayList localArrayList = new ArrayList();
        int i = 0;
        for (Object localObject : this.items)
        {
            ItemView localAppIcon = (ItemView)localObject;
            // Shortcut items are never removed themselves; their own removeItemsByPackage is asked
            // to drop the package's entries.
            if (localAppIcon.isShortcut())
            {
                localAppIcon.shortcutInfo.removeItemsByPackage(paramString, getContext());
                continue;
            }
            if (localAppIcon.getInfo().packageName.equals(paramString))
            {
                localArrayList.add(localAppIcon);
                i = 1;
            }
        }
        for (Object localObject : localArrayList)
        {
            ItemView localAppIcon = (ItemView)localObject;
            // The rect at the item's current index is removed before the item, keeping both lists
            // the same length.
            this.itemRects.remove(this.items.indexOf(localAppIcon));
            this.items.remove(localAppIcon);
            localAppIcon.setView((SlidePageView)null);
            // Deletes the stored entry by the item's page, position and folderId as they stand
            // before the remaining items are laid out again.
            AppInfo.deleteItemsAt(getContext(), localAppIcon.getPageIndex(), localAppIcon.getPosition(), localAppIcon.getInfo().folderId);
        }
        // Animates the layout only when at least one item was removed.
        if (i != 0)
            updateLayout(true);
    }

    public void updateLayout(boolean animate)
    {
        // i turns to 1 when any item's target changed, so updateLayout(true) starts an animation
        // only when something will move.
        int i = 0;
        for (int j = 0; ; j++)
        {
            if (j >= this.items.size())
            {
                if ((!animate) || (i == 0))
                    return;
                // The Scroller runs x from 0 to 1000, the same scale as stepItemAnimation's
                // progress.
                this.scroller.startScroll(0, 0, 1000, 0, this.scrollDuration);
                this.scrolling = true;
                return;
            }
            int k;
            // Items at or after the vacant slot shift one cell on. Example, vacantPos 2: items 0
            // and 1 take cells 0 and 1, item 2 takes cell 3. setVacantPos evicts the last item of
            // a full page, which keeps j + 1 inside cellRects.
            if ((this.vacantPos >= 0) && (this.vacantPos <= j) && (j < this.capacity))
                k = j + 1;
            else
                k = j;
            ItemView item = (ItemView)this.items.get(j);
            Rect localRect1 = (Rect)this.itemRects.get(j);
            Rect localRect2 = (Rect)this.cellRects.get(k);
            if ((localRect1.left != localRect2.left) || (localRect1.top != localRect2.top))
                i = 1;
            localRect1.left = localRect2.left;
            localRect1.right = localRect2.right;
            localRect1.top = localRect2.top;
            localRect1.bottom = localRect2.bottom;
            item.setPageIndex(this.pageIndex);
            item.setPosition(k);
            // Without animation the bounds snap to a copy of the target; with animation they keep
            // their old place for stepItemAnimation to move.
            if (!animate)
                item.setBounds(new Rect(localRect1));
            item.setPosition(k);
        }
    }

    /**
     * Same table choice and bounds rule as getScaleOutAnim, over the scale-in tables.
     */
    public int getScaleInAnim(int paramInt)
    {
        int[] arrayOfInt = scaleInAnimIds4x4;
        if (this.rowCount == 5)
            arrayOfInt = scaleInAnimIds4x5;
        if (paramInt >= arrayOfInt.length)
            return 0;
        return arrayOfInt[paramInt];
    }

    /**
     * Inserts at the front. If that pushes the page over capacity, the item at index capacity is
     * detached and returned for the caller to place elsewhere; otherwise returns null. As in
     * placeItem the vacant slot is cleared, and positions snap without animation.
     */
    public ItemView prependItem(ItemView paramAppIcon)
    {
        Object localObject = null;
        this.items.add(0, paramAppIcon);
        paramAppIcon.setView(this);
        // The rect list grows by one here and loses one at index capacity below when an item is
        // evicted, so both lists stay the same length.
        this.itemRects.add(new Rect());
        if (this.items.size() > this.capacity)
        {
            // The item pushed to index capacity is the one evicted, the last item before the
            // insert.
            localObject = (ItemView)this.items.get(this.capacity);
            this.items.remove(localObject);
            ((ItemView)localObject).setView((SlidePageView)null);
            this.itemRects.remove(this.capacity);
        }
        paramAppIcon.setPageIndex(this.pageIndex);
        this.vacantPos = -1;
        updateLayout(false);
        return (ItemView)localObject;
    }

    /**
     * Removing pending messages first means repeated calls before the handler runs leave one
     * message queued.
     */
    public void postRefresh()
    {
        this.scrollHandler.removeMessages(this.scrollMessage);
        this.scrollHandler.sendEmptyMessage(this.scrollMessage);
    }

    /**
     * Only the second and fourth arguments are stored, as top and bottom; the others are ignored.
     * The new values take effect at the next computeCells.
     */
    public void setVerticalOffsets(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        this.paddingTop = paramInt2;
        this.paddingBottom = paramInt4;
    }

    public void refreshItems(boolean paramBoolean)
    {
        // Cells are rebuilt first so updateLayout reads the current cell rects.
        computeCells();
        updateLayout(paramBoolean);
    }

    /**
     * Suppresses the tap on the next ACTION_UP, until the next ACTION_DOWN clears it.
     */
    public void markTouchMoved()
    {
        this.haveMoved = true;
    }

    /**
     * Closes the gap held by vacantPos; passing true animates the items into it.
     */
    public void clearVacantAndLayout(boolean paramBoolean)
    {
        this.vacantPos = -1;
        updateLayout(paramBoolean);
    }

    /**
     * Detaches the item at the index and its rect; no layout follows. An index out of range
     * throws.
     */
    public ItemView removeItemAt(int index)
    {
        ItemView item = (ItemView)this.items.get(index);
        this.items.remove(item);
        item.setView((SlidePageView)null);
        this.itemRects.remove(index);
        return item;
    }

    /**
     * Subtracts the two offsets to reach page coordinates and returns the first item whose hit
     * rect contains the point, or null.
     */
    public ItemView getItemAtPoint(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        paramInt1 -= paramInt3;
        paramInt2 -= paramInt4;
        for (int i = 0; i < this.items.size(); i++)
        {
            ItemView localLauncherItem = (ItemView)this.items.get(i);
            if (localLauncherItem.getHitRect().contains(paramInt1, paramInt2))
                return localLauncherItem;
        }
        return null;
    }

    /**
     * Goes into the vacant slot when that slot lies inside the current list, otherwise at the end.
     * A full page returns null.
     */
    public ItemView placeItem(ItemView item)
    {
        int i = this.items.size();
        if (this.items.size() >= this.capacity)
            return null;
        if ((this.vacantPos != -1) && (this.vacantPos < this.items.size()))
            i = this.vacantPos;
        this.items.add(i, item);
        item.setView(this);
        this.itemRects.add(i, new Rect());
        item.setListener(this.workspace);
        item.setPageIndex(this.pageIndex);
        item.setPosition(i);
        // The vacant slot is cleared before layout, so the item fills it with no gap; the layout
        // then snaps without animation.
        this.vacantPos = -1;
        refreshItems(false);
        return item;
    }

    public void computeCells()
    {
        // With rows or columns unset, the earlier cell rects are kept.
        if ((this.rowCount != 0) && (this.columnCount != 0))
        {
            // Example: width 1080, iconWidth 180, 4 columns: colSpace 360, gap j = 360 / 5 = 72,
            // margin k = 36, cellWidth 252. Four cells span 1008 pixels from 36, leaving 36 on the
            // right.
            int colSpace =  (getWidth() - this.iconWidth * this.columnCount);
            int j = colSpace / (1 + this.columnCount);
            int k = j / 2;
            this.cellWidth = (j + this.iconWidth);
            // Example: height 1600, paddings 100 and 100, 4 rows: cellHeight 350. Cell 5 is row 1,
            // column 1: left 36 + 252 = 288, top 100 + 350 = 450.
            this.cellHeight = ((getHeight() - this.paddingTop - this.paddingBottom) / this.rowCount);
            this.cellRects.clear();
            for (int l = 0; l < this.capacity; l++)
            {
                Rect localRect = new Rect();
                int m = l / this.columnCount;
                localRect.left = (k + (l - m * this.columnCount) * this.cellWidth);
                localRect.right = (localRect.left + this.cellWidth);
                localRect.top = (this.paddingTop + m * this.cellHeight);
                localRect.bottom = (localRect.top + this.cellHeight);
                this.cellRects.add(localRect);
            }
        }
    }

    /**
     * Acts only when the position changes. If the page is already full, the last item is detached
     * and returned for the caller to place elsewhere; otherwise returns null. Calling again with
     * the same position evicts nothing.
     */
    public ItemView setVacantPos(int pos)
    {
        ItemView evicted = null;
        if (this.vacantPos != pos)
        {
            this.vacantPos = pos;
            if (this.items.size() >= this.capacity)
                evicted = removeItemAt(this.capacity - 1);
        }
        return evicted;
    }

    /**
     * Same search as getItemAtPoint: offsets subtracted, first hit rect that contains the point
     * wins.
     */
    public ItemView findItemAt(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        paramInt1 -= paramInt3;
        paramInt2 -= paramInt4;
        for (int i = 0; i < this.items.size(); i++)
        {
            ItemView localLauncherItem = (ItemView)this.items.get(i);
            if (localLauncherItem.getHitRect().contains(paramInt1, paramInt2))
                return localLauncherItem;
        }
        return null;
    }

    /**
     * Appends with page, position and listener set; a full page ignores the item, and no layout
     * runs.
     */
    public void appendItem(ItemView item)
    {
        int i = this.items.size();
        if (this.items.size() >= this.capacity)
            return;
        this.items.add(i, item);
        item.setView(this);
        this.itemRects.add(i, new Rect());
        item.setListener(this.workspace);
        item.setPageIndex(this.pageIndex);
        item.setPosition(i);
    }

    @Override
    protected void dispatchDraw(Canvas paramCanvas)
    {

        // The filter is built once and turns on anti-aliasing and bitmap filtering for everything
        // drawn on this canvas.
        if (this.drawFilter == null)
            this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paramCanvas.setDrawFilter(this.drawFilter);
        // Child views are drawn first, so the items below are painted over them.
        super.dispatchDraw(paramCanvas);
        boolean bool1 = isPageVisible();
        // An off-screen page in shaking mode skips drawing its items.
        if (!bool1) {
            boolean bool5 = this.shakingMode;
            if (bool5){
                Log.e(TAG, "dispatchDraw  can not Reflesh left=" + getLeft() + ", scrollX=" + this.scrollOffsetX);
                return;
            }
        }

        for (int i = 0; i < this.items.size(); i++) {

            ItemView localAppIcon = (ItemView) this.items.get(i);
            // the dragged item is not drawn by the page
            if (this.draggingItem != null) {
                if (localAppIcon == this.draggingItem) {
                    continue;
                }
            }
            Rect localRect = localAppIcon.getBounds();
            // A null bounds rect stops drawing every remaining item, not just this one.
            if (localRect == null)
                return;
            if ((this.shakingMode)){
                int j = getLeft() + localRect.left;
                int k = this.scrollOffsetX + getWidth();
                if (j <= k){
                    int l = getLeft();
                    int i1 = localRect.right;
                }
            }
            // Draw modes are checked in a fixed order: folder icon mode, then shaking, then
            // scrolling, then normal.
            if ((this.folderIconMode))
                localAppIcon.drawWithoutLabel(paramCanvas, localRect);
            else if (this.shakingMode)
            {
                // In shaking mode draggable items draw pressed and the others wobble.
                if ((localAppIcon.isDraggable()))
                    localAppIcon.drawPressed(paramCanvas, localRect);
                else
                    localAppIcon.drawWobble(paramCanvas, localRect);
            }
            else if (this.scrolling)
                localAppIcon.drawWithLabel(paramCanvas, new Rect(localAppIcon.getBounds()));
            else
                localAppIcon.drawWithLabel(paramCanvas, localRect);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Returns true for every event and never calls super, so children get no touch events and
        // this method alone decides taps.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK){

            case MotionEvent.ACTION_DOWN:
                this.haveMoved = false;
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int)(x - this.touchDownX);
                int dy = (int)(y - this.touchDownY);
                // A move past the ScreenMetrics.getUnitWidth() threshold on either axis marks the
                // touch as moved for the rest of the gesture.
                if ((Math.abs(dx) > ScreenMetrics.getUnitWidth()) || (Math.abs(dy) > ScreenMetrics.getUnitWidth())){
                    Log.e(this.TAG, "dispatchTouchEvent  ACTION_DOWN  mHaveMove=true");
                    this.haveMoved = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tap uses the ACTION_UP coordinates, not those of ACTION_DOWN.
                if (!this.haveMoved)
                    handleTap((int)x, (int)y);
                break;

        }
        return true;
    }

    public boolean isScrolling()
    {
        return this.scrolling;
    }

    public ItemView getFirstItem()
    {
        if (this.items.size() == 0)
            return null;
        return (ItemView)this.items.get(0);
    }

    public int getInsertablePosition()
    {
        // Prefers the vacant slot when it lies inside the list. A full page gives its last cell
        // index; otherwise the next free index. Empty cells and no items give -1.
        if ((this.vacantPos != -1) && (this.vacantPos < this.items.size()))
            return this.vacantPos;
        if (this.items.size() == this.cellRects.size())
            return -1 + this.cellRects.size();

        return this.items.size();
    }

    public int getItemCount()
    {
        return this.items.size();
    }

    public ArrayList getItemList()
    {
        // Returns the live list; changes made through it skip the matching itemRects update.
        return this.items;
    }

    public Rect getLastCellRect()
    {
        // Returns a copy of the first free cell, or of the last cell when the page is full. With
        // no cells computed, get(-1) throws.
        int i = this.items.size();
        if (i >= this.cellRects.size())
            i = -1 + this.cellRects.size();
        return new Rect((Rect)this.cellRects.get(i));
    }

    public int getPageIndex()
    {
        return this.pageIndex;
    }

    public int getVacantPos()
    {
        return this.vacantPos;
    }

    public Rect getVacantRect()
    {
        if (this.vacantPos == -1)
            return getLastCellRect();
        // Returns the stored cell rect itself, unlike getLastCellRect's copy, so changing it
        // alters the grid.
        return (Rect)this.cellRects.get(this.vacantPos);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cells are rebuilt for the new size; items keep their old rects until updateLayout runs.
        computeCells();
    }

    public void setCustomLayout(boolean paramBoolean)
    {
    }

    public void setFolderIconMode(boolean paramBoolean)
    {
        this.folderIconMode = paramBoolean;
    }

    public void setPageIndex(int paramInt)
    {
        // Only stored; items get the index at their next layout or insert.
        this.pageIndex = paramInt;
        Log.e(this.TAG, "setPageIndex mPageIndex=" + this.pageIndex);
    }

    public void setScrollOffsetX(int paramInt)
    {
        // Read by isPageVisible to decide whether dispatchDraw draws items in shaking mode.
        this.scrollOffsetX = paramInt;
    }

    public void setShakingMode(boolean paramBoolean)
    {
        this.shakingMode = paramBoolean;
        // Entering shaking mode only sets the flag. Leaving it reassigns item animations, ends any
        // item animation, requests a redraw from any thread and recycles each item's frames.
        if (!this.shakingMode)
        {
            applyItemAnimations();
            this.scrolling = false;
            postInvalidate();
            for (int i = 0; ; i++)
            {
                if (i >= this.items.size())
                    return;
                ((ItemView)this.items.get(i)).recycleFrames();
            }
        }
    }

    public void setWorkspace(DragListener paramWorkspace)
    {
        // Affects only items added afterwards; items already on the page keep their listener.
        this.workspace = paramWorkspace;
    }
}
