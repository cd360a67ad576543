/*
 * Lays out the dock row as one centred line of up to capacity cells, and picks each item's
 * transition animations from tables indexed by item count. Row r of each table holds the animation
 * ids for r + 1 items, one per position, so lookups use items.size() - 1 as the row. updateLayout
 * rebuilds cellRects and reserves one extra slot while a vacancy is open and the row has room.
 * getVacantRect and getCellIndexAt repeat the same centring arithmetic, so their cells line up
 * with the laid-out ones.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.applelauncher.ilauncher.iphoneios10.R;

public class BottomBar extends SlidePageView
{
    /**
     * Row r lists the enter animation for each position when the dock holds r + 1 items, so the
     * four rows cover one to four items.
     */
    private static int[][] enterAnimIds = 
    {
        { R.anim.transition_dockbar_app_enter_1_0 },
        { R.anim.transition_dockbar_app_enter_2_0,
          R.anim.transition_dockbar_app_enter_2_1 },
        { R.anim.transition_dockbar_app_enter_3_0,
          R.anim.transition_dockbar_app_enter_3_1,
          R.anim.transition_dockbar_app_enter_3_2 },
        { R.anim.transition_dockbar_app_enter_4_0,
          R.anim.transition_dockbar_app_enter_4_1,
          R.anim.transition_dockbar_app_enter_4_2,
          R.anim.transition_dockbar_app_enter_4_3 }
    };
    
    /**
     * Same shape as enterAnimIds: the row is the item count minus one and the column is the
     * position.
     */
    private static int[][] exitAnimIds =
    {
        { R.anim.transition_dockbar_app_exit_1_0 },
        { R.anim.transition_dockbar_app_exit_2_0,
          R.anim.transition_dockbar_app_exit_2_1 },
        { R.anim.transition_dockbar_app_exit_3_0,
          R.anim.transition_dockbar_app_exit_3_1,
          R.anim.transition_dockbar_app_exit_3_2 },
        { R.anim.transition_dockbar_app_exit_4_0,
          R.anim.transition_dockbar_app_exit_4_1,
          R.anim.transition_dockbar_app_exit_4_2,
          R.anim.transition_dockbar_app_exit_4_3 } 
    };
    
    /**
     * Same shape, read by getScaleOutAnim and applyItemAnimations.
     */
    private static int[][] scaleOutAnimIds = 
        {
            { R.anim.transition_dockbar_scale_out_1_0 },
            { R.anim.transition_dockbar_scale_out_2_0,
              R.anim.transition_dockbar_scale_out_2_1 },
            { R.anim.transition_dockbar_scale_out_3_0,
              R.anim.transition_dockbar_scale_out_3_1,
              R.anim.transition_dockbar_scale_out_3_2 },
            { R.anim.transition_dockbar_scale_out_4_0,
              R.anim.transition_dockbar_scale_out_4_1,
              R.anim.transition_dockbar_scale_out_4_2,
              R.anim.transition_dockbar_scale_out_4_3 } 
        };
    
    /**
     * Same shape, read by getScaleInAnim.
     */
    private static int[][] scaleInAnimIds =
        {
            { R.anim.transition_dockbar_scale_in_1_0 },
            { R.anim.transition_dockbar_scale_in_2_0,
              R.anim.transition_dockbar_scale_in_2_1 },
            { R.anim.transition_dockbar_scale_in_3_0,
              R.anim.transition_dockbar_scale_in_3_1,
              R.anim.transition_dockbar_scale_in_3_2 },
            { R.anim.transition_dockbar_scale_in_4_0,
              R.anim.transition_dockbar_scale_in_4_1,
              R.anim.transition_dockbar_scale_in_4_2,
              R.anim.transition_dockbar_scale_in_4_3 } 
        };
    
    public BottomBar(Context context) 
    {
        super(context);
    }
    
    public BottomBar(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getScaleOutAnim(int pos) 
    {
        int index = items.size() - 1;
        // A position past the current row falls back to the diagonal entry, which is the last
        // position in the row for pos + 1 items. For example, with 2 items pos 2 gives
        // scaleOutAnimIds[2][2], and positions of 4 or more give 0.
        if (pos < scaleOutAnimIds[index].length) {
            return scaleOutAnimIds[index][pos];
        }
        else if (pos < scaleOutAnimIds.length) {
            return scaleOutAnimIds[pos][pos];
        }
        return 0;
    }
    
    @Override
    public int getCellIndexAt(int x, int y, int offX, int offY)
    {
        // The point is made relative to this view by subtracting the caller's offsets.
        int lx = x - offX;
        int ly = y - offY;
        int size = items.size();
        // spacing between items when a full row is spread evenly
        int gap = (getWidth() - iconWidth * columnCount) / (columnCount + 1);
        // Centres size cells. With width 1080, iconWidth 180, columnCount 4 and size 3: gap = (1080 -
        // 720) / 5 = 72 and cellLeft = (1080 - 216 - 540) / 2 = 162.
        int cellLeft = (getWidth() - gap * size - iconWidth * size) / 2;
        for (int i = 0; i < size; i++)
        {
            Rect rect = new Rect();
            int row = i / columnCount;
            rect.left = cellLeft + cellWidth * (i - columnCount * row);
            rect.right = rect.left + cellWidth;
            rect.top = paddingTop + cellHeight * row;
            rect.bottom = rect.top + cellHeight;
            // Each candidate cell is shrunk to its icon bounds before the hit test.
            rect = ItemView.computeIconBounds(getContext(), rect);
            // first item lying to the right of the point on the same row
            if (lx < rect.left && ly > rect.top && ly < rect.bottom)
            {
                return i;
            }
        }
        // A point past every item maps to the append slot when the row has room, otherwise -1.
        // With capacity 4, 3 items give 3 and 4 items give -1.
        int ret = -1;
        if (size < capacity) {
            ret = size;
        }
        return ret;
    }
    
    @Override
    public void applyItemAnimations() 
    {
        // Each item gets the enter and scale-out ids for its position in the row that matches the
        // current count, so the count must be between one and four for a row to exist.
        int index = items.size() - 1;
        for (int i = 0; i < items.size(); i++) {
            ((ItemView) items.get(i)).setTransitionAnimations(enterAnimIds[index][i], scaleOutAnimIds[index][i]);
        }
    }

    @Override
    public void updateLayout(boolean animate) 
    {
        int size = items.size();
        // While a vacancy is open and the row is not full, one extra cell is laid out so the items
        // centre around the gap. For example, 3 items with capacity 4 and vacantPos 1 give 4
        // cells.
        if ( vacantPos < 0 || size >= capacity) 
        {
            size = this.items.size();
        } 
        else 
        {
            size++;
        }
        int gap = (getWidth() - iconWidth * columnCount) / (columnCount + 1);
        int cellLeft = (getWidth() - gap * size - iconWidth * size) / 2;
        // cellRects is rebuilt completely before the base class's updateLayout runs.
        cellRects.clear();
        for (int i = 0; i < size; i++)
        {
            Rect rect = new Rect();
            int row = i / columnCount;
            rect.left = cellLeft + cellWidth * (i - columnCount * row);
            rect.right = rect.left + cellWidth;
            rect.top = paddingTop + cellHeight * row;
            rect.bottom = rect.top + cellHeight;
            cellRects.add(rect);
        }
        super.updateLayout(animate);
    }
    
    @Override
    public int getScaleInAnim(int pos)
    {
        // Same fallback as getScaleOutAnim: past the current row it takes the diagonal entry, and
        // from position 4 on it returns 0.
        int index = items.size() - 1;
        if (pos < scaleInAnimIds[index].length) {
            return scaleInAnimIds[index][pos];
        }
        if (pos < scaleInAnimIds.length) {
            return scaleInAnimIds[pos][pos];
        }
        return 0;
    }
    
    @Override
    public int getInsertablePosition()
    {
        // With no vacancy, or one at or past the end, the result is the append index unless the
        // row is full, and an empty row always gives 0. With capacity 4, 4 items give -1 and 2
        // items give 2, while vacantPos 1 with 3 items gives 1.
        int ret = -1;
        if (vacantPos == -1 || vacantPos >= items.size()) {
            int size = items.size();
            if (size != capacity || size == 0) {
                ret = items.size();
            }          
        } else {
            ret = vacantPos;
        }
        return ret;
    }

    @Override
    public Rect getVacantRect()
    {
        // size counts the slot being opened, capped at capacity, and a missing vacancy goes in the
        // last slot. For example, 2 items with capacity 4 give size 3 and vPos 2.
        int size = items.size() + 1;
        if (size > capacity) {
            size = capacity;
        }
        int vPos = vacantPos;
        if (vPos == -1) {
            vPos = size - 1;
        }      
        int gap = (getWidth() - iconWidth * columnCount) / (columnCount + 1);
        int cellLeft = (getWidth() - gap * size - size * iconWidth) / 2;
        Rect vacantRect = new Rect();
        int row = vPos / columnCount;
        // getLeft and getTop are added so this rect is in the parent's coordinates, unlike the
        // rects in cellRects.
        vacantRect.left = cellLeft + cellWidth * (vPos - columnCount * row) + getLeft();
        vacantRect.right = vacantRect.left + cellWidth;
        vacantRect.top = cellHeight * row + paddingTop + getTop();
        vacantRect.bottom = vacantRect.top + cellHeight;
        return vacantRect;
    }
}
