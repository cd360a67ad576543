/*
 * Shows an open folder as a centred, paged 3 x 3 grid of app items with a title field, close
 * button and page indicator, and animates it between the folder icon's size and place and full
 * size. setFolderInfo spreads a FolderInfo's items over pages, and buildFolderInfo reads the title
 * and page order back and renders the icon. The child views are found in onFinishInflate and sized
 * in onSizeChanged, so methods that use pageContainer need inflation first. Shaking mode makes the
 * title editable, shows the close button and draws a dim panel behind the content.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;
import com.zenteLin.applelauncher7.utils.AppConfig;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

import java.util.ArrayList;

public class FolderLayer extends FrameLayout
{

    private static final Interpolator interpolator = new EaseOutQuintInterpolator();
    PageContainer pageContainer;
    PageIndicator pageIndicator;
    DragListener workspace;
    EditText titleEditText;
    View closeButton;
    View contentView;
    /**
     * folderBounds and panelBounds are in this layer's coordinates and are recomputed on each size
     * change. panelBounds stays null until the first change, and dispatchDraw checks for that.
     */
    RectF folderBounds;
    RectF panelBounds;
    FolderInfo folderInfo;
    /**
     * True in edit mode. It decides whether the close button shows, whether the title can be
     * edited, whether the panel background is drawn and whether closing animates the content panel
     * out.
     */
    boolean shaking;
    private Scroller scroller;
    /**
     * Subtracted from vertical coordinates in getVacantRect and set by setTopOffset.
     */
    private int topOffset;
    Handler handler;
    boolean folderOpen;
    /**
     * Length of the open and close animations in milliseconds.
     */
    private int animDuration;
    private int cellPadding;
    private final int columnCount;
    
    public FolderLayer(Context context) {
        super(context);
        animDuration = 400;
        cellPadding = 20;
        columnCount = 4;
        handler = new FolderHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        animDuration = 400;
        cellPadding = 20;
        columnCount = 4;
        handler = new FolderHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animDuration = 400;
        cellPadding = 20;
        columnCount = 4;
        handler = new FolderHandler(this);
        initScroller();
    }

    private SlidePageView getOrCreatePage(int index)
    {
        SlidePageView pageView;
        int totalpage = pageContainer.getTotalPages();
        // Missing pages up to index are appended in order, each a 3 x 3 grid tied to the workspace
        // with its cells computed. With 1 page, index 2 creates pages 1 and 2 and returns page 2.
        if (index >= totalpage) 
        {
            for(int i = totalpage; i <= index; i++) 
            {
                SlidePageView newPage = new SlidePageView(getContext());
                newPage.setGridSize(3, 3);
                newPage.setPageIndex(i);
                newPage.setWorkspace(workspace);
                pageContainer.addPage(newPage);
                newPage.computeCells();
            }
            pageView = pageContainer.getPage(index);
        } 
        else
        {
            pageView = pageContainer.getPage(index);
        }
        return pageView;
    }

    private void initScroller()
    {
        scroller = new Scroller(getContext(), interpolator);
    }

    private void initViews()
    {
        // Inflates the folder layout, connects the title's done action and the close button's
        // click to listeners that hold this layer, and attaches the page indicator to the
        // container.
        View view = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.abc_action_bar_up_container, null);
        titleEditText = (EditText) view.findViewById(R.style.Base_Widget_AppCompat_Spinner_Underlined);
        titleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (folderInfo != null)
        {
            titleEditText.setText(folderInfo.title);
        }
        titleEditText.setOnEditorActionListener(new FolderEditorActionListener(this));
        closeButton = view.findViewById(R.style.Theme_AppCompat_DayNight);
        closeButton.setOnClickListener(new FolderClickListener(this));
        pageContainer = (PageContainer) view.findViewById(R.style.Theme_AppCompat_DayNight_DarkActionBar);
        pageContainer.setNeedBg(true);
        pageContainer.setCellCount(3, 3);
        pageIndicator = (PageIndicator) view.findViewById(R.style.Theme_AppCompat_DayNight_Dialog);
        pageContainer.setIndicator(pageIndicator);
        contentView = view.findViewById(R.style.Base_Theme_AppCompat_Light_DialogWhenLarge);
        // The controls start in the state that matches the current shaking mode.
        if (shaking)
        {
            closeButton.setVisibility(View.VISIBLE);
            titleEditText.setEnabled(true);
        }
        else
        {
            closeButton.setVisibility(View.INVISIBLE);
            titleEditText.setEnabled(false);
        }
        // The inflated view fills this layer.
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    final void hideKeyboard()
    {
        InputMethodManager inputmethodmanager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active, using this
        // view's window token.
        if (inputmethodmanager.isActive())
        {
            inputmethodmanager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void updateLayout()
    {
        ScreenMetrics.getFolderContentWidth();
        int contentHeight = ScreenMetrics.getFolderContentHeight();
        int folderWidth = ScreenMetrics.getFolderWidth();
        int folderHeight = ScreenMetrics.getFolderHeight();
        int panelWidth = getResources().getDimensionPixelSize(android.support.v7.appcompat.R.dimen.abc_popup_enter);
        int panelHeight = getResources().getDimensionPixelSize(android.support.v7.appcompat.R.dimen.abc_popup_exit);
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)pageContainer.getLayoutParams();
        // The page container is sized to the folder and centred, and its vertical padding centres
        // the content inside. For example, folderHeight 1000 and contentHeight 800 give 100 above
        // and 100 below.
        layoutparams.width = folderWidth;
        layoutparams.height = folderHeight;
        layoutparams.gravity = Gravity.CENTER;
        pageContainer.setLayoutParams(layoutparams);
        int verticalPadding = (folderHeight - contentHeight) / 2;
        pageContainer.setPagePadding(0, verticalPadding, 0, verticalPadding);
        // Width 1080 and folderWidth 900 put the folder's left edge at 540 - 450 = 90.
        int folderLeft = getWidth() / 2 - folderWidth / 2;
        int folderTop = getHeight() / 2 - folderHeight / 2;
        folderBounds = new RectF(folderLeft, folderTop, folderWidth + folderLeft, folderHeight + folderTop);
        FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
        panelParams.width = panelWidth;
        panelParams.height = panelHeight;
        // Height 1920, folderHeight 1000 and panelHeight 200 give a top margin of (1920 - 1000 -
        // 400) / 4 = 130.
        panelParams.topMargin = (getHeight() - folderHeight - panelHeight - panelHeight) / 4;
        contentView.setLayoutParams(panelParams);
        // The panel is centred horizontally and starts at the top margin.
        int panelLeft = getWidth() / 2 - panelWidth / 2;
        int panelTop = panelParams.topMargin;
        panelBounds = new RectF(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight);
    }

    public FolderInfo buildFolderInfo()
    {
        folderInfo.title = titleEditText.getText().toString();
        // The items list is replaced, not merged, and follows the order that getItemList returns
        // across the pages.
        folderInfo.items = new ArrayList();
        ArrayList<?> list = pageContainer.getItemList();
        for (int i = 0; i < list.size(); i++)
        {
            folderInfo.items.add(((ItemView) list.get(i)).getInfo());
        }
        // The focus page's vacancy is cleared without animation after the items are read and
        // before the icon is rendered.
        pageContainer.getFocusPage().clearVacantAndLayout(false);
        folderInfo.icon = createPreviewBitmap();
        return folderInfo;
    }

    public ItemView findItemAt(int x, int y, int offsetX, int offsetY)
    {
        // The caller's offsets are shifted by this layer's position before the container does the
        // lookup.
        int originX = getLeft() + offsetX;
        int originY = getTop() + offsetY;
        return pageContainer.findItemAt(x, y, originX, originY);
    }

    public void addItem(AppInfo appinfo)
    {
        Log.e("FolderLayer", "addNewApp item=" + appinfo.title + ", folderid=" + folderInfo.folderId);
        // The item is stamped with this folder's id and loses any stored page and position, so it
        // goes to the end.
        appinfo.folderId = folderInfo.folderId;
        int totalPages = pageContainer.getTotalPages();
        SlidePageView pageView = null;
        if (totalPages == 0)
        {
            pageView = getOrCreatePage(0);
        } 
        else
        {
            pageView = pageContainer.getPage(totalPages - 1);
        }
        appinfo.page = -1;
        appinfo.position = -1;
        // When the last page's addItem returns null, a new page at index totalPages takes the
        // item.
        if (pageView.addItem(appinfo) == null)
        {
            SlidePageView page = getOrCreatePage(totalPages);
            page.addItem(appinfo);
        }
        // The item is appended to the folder's list whichever page took it.
        folderInfo.items.add(appinfo);
    }

    public void createFolder(ItemView itemview)
    {
        FolderInfo folderinfo = new FolderInfo();
        folderinfo.title = "New Folder";
        folderinfo.items = new ArrayList();
        // The folder id is the current time in milliseconds.
        folderinfo.folderId = System.currentTimeMillis();
        // A copy of the dragged view is used, with page and position cleared, so setFolderInfo
        // appends it through addItem onto page 0.
        ItemView item = new ItemView(itemview);
        item.info.page = -1;
        item.info.position = -1;
        folderinfo.items.add(item.info);
        folderInfo = folderinfo;
        setFolderInfo(folderInfo);
        getOrCreatePage(0);
    }

    public void animateContentOut(boolean animate)
    {
        // When animate is false nothing happens and the content panel keeps its current state.
        if (animate)
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_exit);
            contentView.startAnimation(animation);
        }
    }

    public void closeFolder(boolean flag, int itemX, int itemY)
    {
        float containerLeft = 0.0F;
        Log.e("FolderLayer", "closeFolder  itemX=" + itemX + ", itemY=" + itemY);
        // buildFolderInfo runs first so the folder's items, title and icon match the pages before
        // the container shrinks.
        buildFolderInfo();
        int duration = animDuration;
        // Every item is stamped with the folder id again, including items placed through
        // setFolderInfo.
        for(int i = 0; i < folderInfo.items.size(); i++)
        {
            ((AppInfo)folderInfo.items.get(i)).folderId = folderInfo.folderId;
        }
        pageIndicator.setVisibility(INVISIBLE);
        AnimationSet animationset = new AnimationSet(true);
        float bitmapWidth = ScreenMetrics.getBitmapWidth();
        ScreenMetrics.getBitmapHeight();
        // For example, bitmapWidth 180 and folderWidth 900 shrink the container to a scale of 0.2.
        // The scale has no pivot, so it shrinks toward the container's top-left corner, and the
        // translation moves that corner onto itemX, itemY.
        float scale = bitmapWidth / (float)ScreenMetrics.getFolderWidth();
        Animation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale);
        animation.setDuration(duration);
        animationset.addAnimation(animation);
        // fillAfter keeps the shrunken state after the animation ends.
        animationset.setFillAfter(true);
        containerLeft = pageContainer.getLeft();
        float containerTop = pageContainer.getTop();
        float deltaX = (float)itemX - pageContainer.getLeft();
        float deltaY = (float)itemY - pageContainer.getTop();
        Animation translate = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
        translate.setDuration(duration);
        animationset.addAnimation(translate);
        pageContainer.startAnimation(animationset);
        animationset.setAnimationListener(new FolderCloseAnimationListener(this));
        // The content panel animates out only in shaking mode.
        if (shaking)
            animateContentOut(true);
    }

    public boolean isOutside(int x, int y)
    {
        boolean flag = true;
        boolean flag2;
        // Edges count as outside because these tests are strict, while findCellIndex includes the
        // edges.
        if (x > pageContainer.getLeft() && x < pageContainer.getRight() && y > pageContainer.getTop() && y < pageContainer.getBottom())
            flag2 = true;
        else
            flag2 = false;
        boolean flag3;
        if (x > contentView.getLeft() && x < contentView.getRight() && y > contentView.getTop() && y < contentView.getBottom())
            flag3 = true;
        else
            flag3 = false;
        if (flag2 || flag3)
            flag = false;
        return flag;
    }

    public int findCellIndex(int x, int y, int offsetX, int offsetY)
    {
        int originX = getLeft() + offsetX;
        int originY = getTop() + offsetY;
        int index = -1;
        // A point outside the container gives -1 without calling the container.
        if (x >= pageContainer.getLeft() && x <= pageContainer.getRight() && y >= pageContainer.getTop() && y <= pageContainer.getBottom())
        {
            index = pageContainer.findCellIndexAt(x, y, originX, originY);
        }
        return index;        
    }

    public Bitmap createPreviewBitmap()
    {
        return folderInfo.renderIcon(getContext());
    }

    public void animateContentIn(boolean animate)
    {
        if (animate)
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter);
            contentView.startAnimation(animation);
        }
    }

    public void openFolder(boolean flag, int itemX, int itemY)
    {
        float containerLeft = 0.0F;
        Log.e("FolderLayer", "openFolder  itemX=" + itemX + ", itemY=" + itemY);
        // The layer becomes visible before the animation starts, and the page indicator is hidden
        // while it runs.
        setVisibility(VISIBLE);
        pageIndicator.setVisibility(INVISIBLE);
        int duration = animDuration;
        AnimationSet animationset = new AnimationSet(true);
        float bitmapWidth = ScreenMetrics.getBitmapWidth();
        ScreenMetrics.getBitmapHeight();
        float scale = bitmapWidth / (float)ScreenMetrics.getFolderWidth();
        // The reverse of closeFolder: the container grows from icon scale to full size while its
        // top-left corner moves from itemX, itemY back to its laid-out place. Here the content
        // panel always animates in.
        Animation animation = new ScaleAnimation(scale, 1.0F, scale, 1.0F);
        animation.setDuration(duration);
        animationset.addAnimation(animation);
        animationset.setFillAfter(true);
        containerLeft = pageContainer.getLeft();
        float containerTop = pageContainer.getTop();
        float deltaX = (float)itemX - containerLeft;
        float deltaY = (float)itemY - containerTop;
        Animation translate = new TranslateAnimation(deltaX, 0.0F, deltaY, 0.0F);
        translate.setDuration(duration);
        animationset.addAnimation(translate);
        pageContainer.startAnimation(animationset);
        animationset.setAnimationListener(new FolderOpenAnimationListener(this));
        animateContentIn(true);
    }

    public boolean isFolderOpen()
    {
        return folderOpen;
    }

    public void refreshPages()
    {
        pageContainer.removeAllPages();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The panel is drawn before the children so it lies behind them, with corner radius 20 and
        // the alpha from AppConfig. panelBounds is null until the first size change.
        if (shaking && panelBounds != null)
        {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setAlpha(AppConfig.getPanelAlpha());
            canvas.drawRoundRect(panelBounds, 20F, 20F, paint);
        }
        super.dispatchDraw(canvas);
    }

    public boolean isSnapping()
    {
        return pageContainer.isSnapping();
    }

    public void clearPages()
    {
        // Unlike refreshPages, which removes the pages at once, this hands the work to the
        // container's postRefreshPages.
        pageContainer.postRefreshPages();
    }

    public ItemView getFirstItem()
    {
        return pageContainer.getFirstItem();
    }

    public SlidePageView getFocusPage()
    {
        // Returns null before inflation, when there is no container yet.
        if (pageContainer == null)
        {
            return null;
        } 
        else
        {
            return pageContainer.getFocusPage();
        }
    }

    public FolderInfo getFolderInfo()
    {
        return folderInfo;
    }

    public int getFolderPosition()
    {
        // Reads folderInfo without a null check, so a folder must be set first.
        return folderInfo.position;
    }

    public int getInsertablePosition()
    {
        return pageContainer.getInsertablePosition();
    }

    public int getItemCount()
    {
        return pageContainer.getItemCount();
    }

    public Rect getLastCellRect()
    {
        Rect rect = pageContainer.getLastCellRect();
        // Rects from the container are shifted by this layer's left and top.
        return new Rect(rect.left + getLeft(), rect.top + getTop(), rect.right + getLeft(), rect.bottom + getTop());
    }

    public Rect getVacantRect()
    {
        Rect rect = pageContainer.getVacantRect();
        if (rect == null)
        {
            return null;
        } 
        else
        {
            // The rect is also raised by topOffset, and a null rect from the container is returned
            // as null.
            return new Rect(rect.left + getLeft(), (rect.top + getTop()) - topOffset, rect.right + getLeft(), (rect.bottom + getTop()) - topOffset);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The child views must exist before any method that uses pageContainer or the title field.
        initViews();
    }

    @Override
    protected void onLayout(boolean flag, int left, int top, int right, int bottom)
    {
        super.onLayout(flag, left, top, right, bottom);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are recomputed on every size change, which comes after the views exist.
        updateLayout();
    }

    public void setFolderInfo(FolderInfo newFolderInfo)
    {
        folderInfo = newFolderInfo;
        ArrayList<AppInfo> newItems = new ArrayList<AppInfo>();
        for (AppInfo appInfo : (ArrayList<AppInfo>) folderInfo.items)
        {
            // Items with a stored page and position go straight to that page, creating pages as
            // needed, and the rest are gathered to be appended. If A is on page 0 and B has page
            // -1, A stays on page 0 and B is appended after it, so the list ends as A, B.
            if (appInfo.page < 0 || appInfo.position < 0)
            {
                newItems.add(appInfo);
            }
            else
            {
                SlidePageView pageView = getOrCreatePage(appInfo.page);
                pageView.addItem(appInfo);
            }
        }

        // addItem appends each unplaced item to the list again, so it leaves the list first.
        folderInfo.items.removeAll(newItems);
        for (AppInfo appInfo : newItems)
        {
            addItem(appInfo);
        }
        // Runs once, after every item has been placed.
        pageContainer.resetAllPages();
        if (titleEditText != null)
        {
            titleEditText.setText(folderInfo.title);
        }
    }

    public void setShakingMode(boolean shaking)
    {
        this.shaking = shaking;
        // The null checks let this run before inflation, when the views do not exist yet.
        if (pageContainer != null)
        {
            pageContainer.setShakingMode(shaking);
        }
        if (shaking)
        {
            if (closeButton != null)
            {
                closeButton.setVisibility(VISIBLE);
            }
            if (titleEditText != null)
            {
                titleEditText.setEnabled(true);
            }
        }
        else
        {
            if (closeButton != null)
            {
                closeButton.setVisibility(INVISIBLE);
            }
            if (titleEditText != null)
            {
                titleEditText.setEnabled(false);
            }
        }
        // Redraws so the panel background appears or disappears with the mode.
        invalidate();
    }

    public void setTopOffset(int top)
    {
        topOffset = top;
    }

    public void setWorkspace(DragListener listener)
    {
        workspace = listener;
    }

}
