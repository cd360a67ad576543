/*
 * Shows a centred row of page dots, optionally after an icon on the left. setPageCount rebuilds
 * the dot views from a layout resource and re-adds the icon. setActiveIndex swaps each dot's image
 * between an active and an inactive drawable. layoutDots positions everything both in onLayout and
 * right after a rebuild.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daasuu.ei.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 页面指示器
 */
public class PageIndicator extends FrameLayout {
    private int pageCount;
    private int activeIndex;
    /**
     * One view per page, in page order, so a dot's position in this list is the page index that
     * setActiveIndex compares against.
     */
    private ArrayList dots = new ArrayList();
    /**
     * Pixels between neighbouring dots, and between the left icon and the first dot.
     */
    private int dotSpacing = 10;
    /**
     * A value of 0 means the built-in default drawable is used, and the same applies to
     * inactiveIconRes.
     */
    int activeIconRes;
    LayoutInflater inflater;
    private View leftIcon;
    int inactiveIconRes;

    public PageIndicator(Context context, AttributeSet set) {
        super(context, set);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PageIndicator(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void layoutDots() {
        int total = dots.size();
        // With no dots nothing is positioned here, not even the left icon.
        if (total < 1) return;

        View dot = (View) dots.get(0);
        // Only the first dot is measured, with an unspecified spec, and every dot is placed at
        // that size.
        dot.measure(0, 0);
        int dotWidth = dot.getMeasuredWidth();
        int dotHeight = dot.getMeasuredHeight();
        int spacing = dotSpacing;
        // Centres the row: half the view width minus half the dot widths and half the spacings.
        // Example: width 300, 5 dots of 20, spacing 10 gives 150 - 50 - 20 = 80.
        int halfDotsWidth = total * dotWidth / 2;
        int halfSpacingsWidth = spacing * (total - 1) / 2;
        int l = getWidth() / 2 - halfDotsWidth - halfSpacingsWidth;
        int t = getHeight() / 2 - dotHeight / 2;
        // 布局左侧图标
        if (leftIcon != null) {
            int iconWidth = leftIcon.getMeasuredWidth();
            int iconHeight = leftIcon.getMeasuredHeight();
            leftIcon.layout(0, 0, iconWidth, iconHeight);
            // With an icon, the dots start just to its right instead of being centred.
            l = spacing + iconWidth;
        }

        Iterator iter = dots.iterator();
        while (iter.hasNext()) {
            dot = (View) iter.next();
            dot.layout(l, t, l + dotWidth, t + dotHeight);
            l += dotWidth + spacing;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutDots();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spacing = dotSpacing;
        int totalWidth = 0;
        int childHeight = 0;
        for (int i = 0; i < dots.size(); i++) {
            View img = (View) dots.get(i);
            img.measure(widthMeasureSpec, heightMeasureSpec);
            int w = img.getMeasuredWidth();
            childHeight = img.getMeasuredHeight();
            // Each dot adds its width plus one spacing: 5 dots of 20 with spacing 10 give 150. The
            // height is the last dot's height, or 0 with no dots.
            totalWidth += spacing + w;
        }

        if (leftIcon != null) {
            leftIcon.measure(widthMeasureSpec, heightMeasureSpec);
            int iconWidth = leftIcon.getMeasuredWidth();
            leftIcon.getMeasuredHeight();
            totalWidth = totalWidth + spacing + iconWidth;
        }
        setMeasuredDimension(totalWidth, childHeight);
    }

    public void setActiveIndex(int index) {
        activeIndex = index;
        for (int size = dots.size(), idx = 0; idx < size; idx++) {
            ImageView img = (ImageView) dots.get(idx);
            // An index outside the dots leaves every dot showing the inactive image.
            if (idx == activeIndex) {
                if (activeIconRes == 0) {
                    img.setImageResource(R.drawable.abc_list_selector_background_transition_holo_light);
                } else {
                    img.setImageResource(activeIconRes);
                }
            } else {
                if (inactiveIconRes == 0) {
                    img.setImageResource(R.drawable.abc_list_selector_disabled_holo_dark);
                } else {
                    img.setImageResource(inactiveIconRes);
                }
            }
        }

        invalidate();
    }

    public void setLeftIcon(int resId) {
        // Inflated with this view as the parent for its layout params but not attached, then added
        // once here.
        leftIcon = inflater.inflate(resId, this, false);
        addView(leftIcon);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Clearing all views also removes the left icon, so it is added back before the dots.
        removeAllViews();
        if (leftIcon != null) {
            addView(leftIcon);
        }

        dots.clear();
        int count = this.pageCount;
        for (int i = 0; i < count; i++) {
            // New dots show whatever the layout gives them until setActiveIndex is called.
            View img = inflater.inflate(R.layout.abc_action_menu_layout, this, false);
            addView(img);
            dots.add(img);
        }

        layoutDots();
    }
}
