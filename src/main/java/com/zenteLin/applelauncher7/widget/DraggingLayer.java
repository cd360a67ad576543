/*
 * Draws the item being dragged above this layer's children and moves it back to a target cell when
 * it is released. moveDragView shifts the item's bounds by a delta. startDragReturn either drops
 * the item at once or records start and end rectangles and starts a scroller from 0 to 1000.
 * updateDragRect turns a scroller frame into an interpolated position. setDragView and
 * setWorkspace come before a release, because the drop calls the workspace.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class DraggingLayer extends FrameLayout
{

    private static final Interpolator interpolator =  new EaseOutQuintInterpolator();
    
    private Rect startRect;
    private Rect endRect;
    /**
     * Set while the return animation runs. startDragReturn ignores calls while it is true, and
     * dispatchDraw draws the wobble form.
     */
    boolean returning;
    Scroller scroller;
    ItemView dragView;
    DragListener workspace;
    private int offsetX;
    private int offsetY;
    Handler handler;
    private int duration;
    private String logTag;
    private final int spanCount;
    
    public DraggingLayer(Context context) {
        super(context);
        logTag = "DraggingLayer";
        // Length of the return animation in milliseconds, passed to the scroller.
        duration = 500;
        spanCount = 3;
        handler = new DragHandler(this);
        initScroller();
    }

    public DraggingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        logTag = "DraggingLayer";
        duration = 500;
        spanCount = 3;
        handler = new DragHandler(this);
        initScroller();
    }

    public DraggingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        logTag = "DraggingLayer";
        duration = 500;
        spanCount = 3;
        handler = new DragHandler(this);
        initScroller();
    }
    
    // frame runs from 0 to 1000 over the return animation
    void updateDragRect(int frame) 
    {
        if (dragView != null)
        {
            Rect rect = dragView.getBounds();
            // Only the top-left corner is interpolated; width and height take the end rectangle's
            // size at once. With start left 100, end left 300 and frame 500, left is 100 + 200 *
            // 500 / 1000 = 200.
            int left = (endRect.left - startRect.left) * frame / 1000;
            int top = (endRect.top - startRect.top) * frame / 1000;
            rect.left = startRect.left + left;
            rect.top = startRect.top + top;
            rect.right = rect.left + endRect.width();
            rect.bottom = rect.top + endRect.height();
        }
    }
    
    private void initScroller() 
    {
        scroller = new Scroller(getContext(), interpolator);
    }

    public void moveDragView(int x, int y)
    {
        if (dragView != null)
        {
            // x and y are deltas added to the current bounds, not absolute coordinates, and the
            // width and height are kept.
            offsetX = x;
            offsetY = y;
            Rect rect = dragView.getBounds();
            int w = rect.width();
            int h = rect.height();
            rect.left += offsetX;
            rect.top += offsetY;          
            rect.right = rect.left + w;
            rect.bottom = rect.top + h;
            // Redraws so dispatchDraw paints the item at its new place.
            invalidate();
        }
    }
    
    /**
     * Ignored while a return is already running. With animate false the drop finishes at once and the
     * workspace is told; otherwise the scroller runs 0 to 1000 over duration.
     */
    public void startDragReturn(Rect rect, boolean animate)
    {
        if (!returning) {
            if (dragView != null)
            {
                if (!animate)
                {
                    returning = false;
                    // On this path the rect argument is not used; the workspace receives the item
                    // and this layer stops drawing it.
                    workspace.onItemDropped(dragView);
                    dragView = null;
                }
                else
                {
                    // Both rectangles are copied, so later changes to the caller's rect or to the
                    // live bounds do not alter the path.
                    endRect = new Rect(rect);
                    startRect = new Rect(dragView.getBounds());
                    scroller.startScroll(0, 0, 1000, 0, duration);
                    returning = true;
                    // The handler is only messaged after the scroller and the returning flag are
                    // set.
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }
    
    public void setDragView(ItemView itemView)
    {
        dragView = itemView;
    }
    
    public boolean isReturning() {
        return returning;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children draw first so the dragged item sits on top. While returning it draws wobbling;
        // otherwise a selected item draws as a plain icon and any other item draws enlarged.
        super.dispatchDraw(canvas);
        if (dragView != null)
        {
            Rect rect = dragView.getBounds();
            if (returning)
            {
                dragView.drawWobble(canvas, rect);
            }
            else
            {
                if (dragView.isSelected())
                {
                    dragView.drawIcon(canvas, rect);
                }
                else
                {
                    dragView.drawEnlarged(canvas, rect);
                }              
            }
        }
    }

    public void setWorkspace(DragListener listener) {
        workspace = listener;
    }
}
