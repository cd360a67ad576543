package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.AppRepository;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.Statistics;
import com.zenteLin.applelauncher7.utils.TaskUtil;
import com.zenteLin.applelauncher7.utils.TimedCount;

/**
 * Launcher item whose icon is a circular gauge showing TaskUtil's usedPercent as a coloured ring
 * with the number in the middle. A tap replaces the label, starts the drain animation and
 * launches a BoostThread.
 */
public class BoostItemView extends ItemView {
    /**
     * One interpolator instance is shared by the Scroller of every item.
     */
    private static final Interpolator scrollInterpolator = new EaseOutQuintInterpolator();
    private final int stateFlinging = 3;
    private final int stateIdle = 1;
    private final int stateScrolling = 2;
    private final int stateSettled = 4;
    private int greenColor = 0x90dd22;
    private Bitmap iconBitmap;
    boolean isBoosting;
    boolean needsRedraw;
    private int outerSize;
    private int innerSize;
    int frameDelay = 50;
    int pageIndex = 0;
    int reportCount = 0;
    int progress;
    TimedCount boostResult;
    int savedProgress;
    private int scrollDuration = 1000;
    int scrollDistance = 1000;
    Handler gaugeHandler = new GaugeHandler(this);
    protected Scroller scroller;
    int targetProgress;
    /**
     * Gate of the gauge frames: isOffPage() is true, and a frame is skipped, while the tile sits on
     * no page and so has no view to redraw.
     */
    final PageCheck pageCheck = new PageCheck();

    class PageCheck {
        boolean isOffPage() {
            return view == null;
        }
    }

    public BoostItemView(Context context, AppInfo appInfo) {
        super(context, appInfo);
        init(context);
    }

    /**
     * Renders the gauge into this.icon only while needsRedraw is set, then always copies the
     * cached icon into drawTo with the given alpha, so the full redraw happens once per change.
     */
    private void drawGauge(Canvas canvas, Rect drawTo, int alpha, float scale) {
        if (this.needsRedraw) {
            Canvas icon = new Canvas(this.icon);
            Rect bounds = new Rect(0, 0, this.iconWidth, this.iconHeight);
            int percentTextSize = (int) (((float) ScreenMetrics.getGaugeTextSize()) * scale);
            int scaledWidth = (int) (((float) this.iconWidth) * scale);
            int scaledHeight = (int) (((float) this.iconHeight) * scale);
            // bounds starts at 0 and spans exactly the icon, so left and top always come out 0;
            // with iconWidth 120: 0 + 60 - 60 = 0.
            int left = (bounds.left + (bounds.width() / 2)) - (this.iconWidth / 2);
            int top = (bounds.top + (bounds.height() / 2)) - (this.iconHeight / 2);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.argb(alpha, 255, 255, 255));
            ScreenMetrics.getCornerRadius();
            icon.drawBitmap(this.iconBitmap, new Rect(0, 0, this.iconBitmap.getWidth(), this.iconBitmap.getHeight()), new Rect(left, top, left + scaledWidth, top + scaledHeight), paint);
            // Both ring sizes are cached from the first call's scaledWidth and reused for every
            // later scale.
            if (this.outerSize == 0) {
                // Outer diameter is 100/144 of the width, e.g. 144 px gives 100 px.
                this.outerSize = (scaledWidth * 100) / 144;
            }
            int r = (int) (((float) this.outerSize) * scale);
            paint.setColor(Color.argb(alpha, 172, 172, 172));
            paint.setStyle(Style.FILL);
            icon.drawCircle((float) ((scaledWidth / 2) + left), (float) ((scaledHeight / 2) + top), (float) (r / 2), paint);
            int clipLeft = ((scaledWidth / 2) + left) - (r / 2);
            int clipTop = ((scaledHeight / 2) + top) - (r / 2);
            // Top edge of the fill clip, progress percent of the diameter up from the bottom: r
            // 100, clipTop 22, progress 30 gives 22 + 100 - 30 = 92, a 30 px band.
            int fillTop = (clipTop + r) - ((this.progress * r) / 100);
            paint.setColor(gaugeColor(alpha));
            paint.setStyle(Style.FILL);
            // fill the ring from the bottom up to the current percentage
            icon.save();
            icon.clipRect(clipLeft, fillTop, clipLeft + r, clipTop + r);
            icon.drawCircle((float) ((scaledWidth / 2) + left), (float) ((scaledHeight / 2) + top), (float) (r / 2), paint);
            icon.restore();
            // The white inner disc covers the centre of the fill so only a ring shows; at 84/144
            // of the width, 144 px gives 84 px, leaving an 8 px band on each side.
            if (this.innerSize == 0) {
                this.innerSize = (scaledWidth * 84) / 144;
            }
            r = (int) (((float) this.innerSize) * scale);
            paint.setColor(Color.argb(alpha, 255, 255, 255));
            icon.drawCircle((float) ((scaledWidth / 2) + left), (float) ((scaledHeight / 2) + top), (float) (r / 2), paint);
            paint.setTextSize((float) percentTextSize);
            paint.setAntiAlias(true);
            paint.setTextAlign(Align.CENTER);
            paint.setColor(Color.argb(alpha, 0, 0, 0));
            paint.setStyle(Style.FILL_AND_STROKE);
            FontMetrics fm = paint.getFontMetrics();
            // Adding a third of the line height to the centre y lowers the baseline so the digits
            // sit near the middle of the disc.
            float textY = (float) Math.ceil((double) (fm.descent - fm.ascent));
            icon.drawText(this.progress + "%", (float) ((scaledWidth / 2) + left), ((((float) (scaledHeight / 2)) + top) + (textY / 3.0f)), paint);
            // Later calls reuse the rendered icon until something sets needsRedraw again.
            this.needsRedraw = false;
        }
        Paint iconPaint = new Paint();
        iconPaint.setAlpha(alpha);
        iconPaint.setAntiAlias(true);
        canvas.drawBitmap(this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()), drawTo, iconPaint);
    }

    /**
     * The icon surface is replaced only when one already exists: the old bitmap is recycled first,
     * and info.icon is pointed at the new one so both refer to the same bitmap.
     */
    private void init(Context context) {
        this.iconWidth = ScreenMetrics.getBitmapWidth();
        this.iconHeight = ScreenMetrics.getBitmapHeight();
        this.scroller = new Scroller(context, scrollInterpolator);
        this.progress = TaskUtil.getInstance().usedPercent;
        if (this.icon != null) {
            this.icon.recycle();
            this.icon = Bitmap.createBitmap(this.iconWidth, this.iconHeight, Config.ARGB_8888);
            this.info.icon = this.icon;
        }
        // The base artwork is loaded once per item and kept for every redraw.
        if (this.iconBitmap == null) {
            this.iconBitmap = AppRepository.loadBitmap(R.drawable.abc_list_pressed_holo_light);
        }
        // Forces the first drawGauge call to render the gauge.
        this.needsRedraw = true;
    }

    /**
     * Orange above 70 percent, green at 70 and below.
     */
    private int gaugeColor(int alpha) {
        return this.progress > 70 ? Color.argb(alpha, 232, 93, 0) : Color.argb(alpha, 144, 221, 34);
    }

    /**
     * Builds and caches one rotated frame per entry of scales; angleIndex must be a valid index
     * into scales. Once stored, a frame is returned as-is, so later progress changes do not reach
     * it.
     */
    @Override
    protected Bitmap renderFrame(int angleIndex) {
        if (this.frames == null) {
            this.frames = new Bitmap[this.scales.length];
        }
        if (this.frames[angleIndex] == null) {
            float angle = this.scales[angleIndex];
            Rect drawScope = new Rect(0, 0, this.bounds.width(), this.bounds.height());
            Bitmap bmp = Bitmap.createBitmap(drawScope.width(), drawScope.height(), Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The pivot is chosen at random once and then shared by all frames. It lands in the
            // middle half of the area, e.g. width 200 gives pivotX 50 to 149.
            if (this.pivotX == 0) {
                if (this.pivotY == 0) {
                    int offsetX = (int) (((double) drawScope.width()) * Math.random() / 2.0);
                    int offsetY = (int) (((double) drawScope.height()) * Math.random() / 2.0);
                    this.pivotX = offsetX + (drawScope.width() / 4);
                    this.pivotY = (drawScope.height() / 4) + offsetY;
                }
            }
            // The rotation is set before any drawing so the gauge and label turn together.
            canvas.rotate(angle, (float) this.pivotX, (float) this.pivotY);
            int textSize = this.textSize;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Align.CENTER);
            paint.setTextSize((float) textSize);
            FontMetrics fm = paint.getFontMetrics();
            float textY = (float) Math.ceil((double) (fm.descent - fm.ascent));
            paint.setColor(Color.WHITE);
            int iconW = this.icon.getWidth();
            int iconH = this.icon.getHeight();
            int labelHeight = (int) textY;
            int labelX = drawScope.width() / 2;
            // Icon and label are centred as one block, with the label baseline 20 px lower: height
            // 300, iconH 120, labelHeight 30 gives iconTop 75 and labelY 75 + 120 + 15 + 20 = 230.
            int labelY = ((drawScope.height() - iconH - labelHeight) / 2) + iconH + (labelHeight / 2) + 20;
            int iconLeft = (drawScope.width() / 2) - (iconW / 2);
            int iconTop = (drawScope.height() - iconH - labelHeight) / 2;
            int backgroundW = this.backgroundBitmap.getWidth();
            int backgroundH = this.backgroundBitmap.getHeight();
            int backgroundX = iconLeft - (backgroundW / 2);
            int backgroundY = iconTop - (backgroundH / 3);
            Matrix transform = new Matrix();
            transform.setRotate(angle, (float) (iconW / 2), (float) (iconH / 2));
            transform.postTranslate((float) iconLeft, (float) iconTop);
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setFilterBitmap(true);
            drawGauge(canvas, new Rect(iconLeft, iconTop, iconLeft + iconW, iconTop + iconH), 255, 1.0f);
            paint.setStyle(Style.FILL_AND_STROKE);
            String label = ellipsize(paint);
            applyTextColor(paint);
            canvas.drawText(label, (float) labelX, (float) labelY, paint);
            this.frames[angleIndex] = bmp;
        }
        return this.frames[angleIndex];
    }

    /**
     * Each call starts a new thread; nothing here prevents two from running at once.
     */
    public void startBoost() {
        new BoostThread(this).start();
    }

    /**
     * Ignored while the boost runs or in edit mode. The cached label is cleared before
     * the label text is replaced. startDrain sets isBoosting, which blocks further taps until it
     * is cleared.
     */
    @Override
    public void handleTap(int x, int y) {
        if (!this.isBoosting && !this.listener.isEditMode()) {
            this.cachedLabel = null;
            Resources res = this.context.getResources();
            this.label = res.getString(android.support.v7.appcompat.R.color.dim_foreground_material_dark);
            startDrain();
            startBoost();
            Statistics.logEvent("BOOST_CLICK");
            this.listener.clearDragState(this);
        }
    }

    /**
     * Draws at 1.1 times size with alpha 180, e.g. a 120 px icon becomes 132 px; hitRect follows
     * the enlarged size.
     */
    @Override
    public void drawEnlarged(Canvas canvas, Rect rect) {
        this.bounds = rect;
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(((float) textSize) * 1.1f);
        FontMetrics fm = paint.getFontMetrics();
        float textY = (float) Math.ceil((double) (fm.descent - fm.ascent));
        int iconW = (int) (((float) this.icon.getWidth()) * 1.1f);
        int iconH = (int) (((float) this.icon.getHeight()) * 1.1f);
        int labelHeight = (int) textY;
        int labelX = rect.left + (rect.width() / 2);
        int labelY = rect.top + ((rect.height() - iconH - labelHeight) / 2) + iconH + (labelHeight / 2) + 20;
        int iconLeft = (rect.left + (rect.width() / 2)) - (iconW / 2);
        int iconTop = ((rect.height() - iconH - labelHeight) / 2) + rect.top;
        int backgroundW = (int) (((float) this.backgroundBitmap.getWidth()) * 1.1f);
        int backgroundH = (int) (((float) this.backgroundBitmap.getHeight()) * 1.1f);
        int badgeLeft = iconLeft - (backgroundW / 2);
        int badgeTop = iconTop - (backgroundH / 3);
        Matrix transfrom = new Matrix();
        transfrom.postScale(1.1f, 1.1f);
        transfrom.postTranslate((float) iconLeft, (float) iconTop);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);
        drawGauge(canvas, new Rect(iconLeft, iconTop, iconLeft + iconW, iconTop + iconH), 180, 1.1f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        String label = ellipsize(paint);
        applyTextColor(paint);
        canvas.drawText(label, (float) labelX, (float) labelY, paint);
        // The background bitmap is drawn only outside normalMode and only for items whose isSystem
        // is not 1.
        if (!(this.mode == MODE_SHORTCUT || this.info.isSystem == 1)) {
            canvas.drawBitmap(this.backgroundBitmap, new Rect(0, 0, backgroundW, backgroundH), new Rect(badgeLeft, badgeTop, badgeLeft + backgroundW, badgeTop + backgroundH), null);
        }
        // The count sits in a red circle straddling the top-right corner: half the badge width
        // past the icon's right edge and a third of its height above the top.
        if (this.badgeCount > 0) {
            int badgeW = this.backgroundBitmap.getWidth();
            int badgeH = this.backgroundBitmap.getHeight();
            int countLeft = iconLeft + iconW - (badgeW / 2);
            int countTop = iconTop - (badgeH / 3);
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.RED);
            bgPaint.setStyle(Style.FILL);
            canvas.drawCircle((float) ((badgeW / 2) + countLeft), (float) ((badgeH / 2) + countTop), (float) (badgeW / 2), bgPaint);
            Paint textPaint = new Paint();
            textPaint.setTextSize(12.0f);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Style.STROKE);
            FontMetrics fontMetrics = textPaint.getFontMetrics();
            float badgeTextHeight = (float) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent));
            canvas.drawText(String.valueOf(this.badgeCount), (float) ((badgeW / 2) + countLeft), ((float) (countTop + (badgeH / 2))) + (badgeTextHeight / 3.0f), textPaint);
        }
        // hitRect matches the drawn icon, so taps are tested against what is on screen.
        this.hitRect.left = iconLeft;
        this.hitRect.top = iconTop;
        this.hitRect.right = this.hitRect.left + iconW;
        this.hitRect.bottom = this.hitRect.top + iconH;
    }

    /**
     * Unlike drawIcon, sizes come from ScreenMetrics rather than the icon bitmap, and the gauge is
     * drawn fully opaque.
     */
    @Override
    public void drawContent(Canvas canvas, Rect rect, boolean showLabel) {
        this.bounds = rect;
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize((float) textSize);
        FontMetrics fm = paint.getFontMetrics();
        float textY = (float) Math.ceil((double) (fm.descent - fm.ascent));
        paint.setColor(Color.WHITE);
        int iconW = ScreenMetrics.getBitmapWidth();
        int iconH = ScreenMetrics.getBitmapHeight();
        int labelHeight = (int) textY;
        int labelX = rect.left + (rect.width() / 2);
        int labelY = rect.top + ((rect.height() - iconH - labelHeight) / 2) + iconH + (labelHeight / 2) + 20;
        int iconLeft = (rect.left + (rect.width() / 2)) - (iconW / 2);
        int iconTop = ((rect.height() - iconH - labelHeight) / 2) + rect.top;
        drawGauge(canvas, new Rect(iconLeft, iconTop, iconLeft + iconW, iconTop + iconH), 255, 1.0f);
        // A black overlay at alpha 100 darkens the icon while it is highlighted; the count badge
        // gets its own overlay below.
        if (this.highlighted) {
            int radius = ScreenMetrics.getCornerRadius();
            Paint paint2 = new Paint();
            paint2.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF((float) iconLeft, (float) iconTop, (float) (iconLeft + iconW), (float) (iconTop + iconH)), (float) radius, (float) radius, paint2);
        }
        if (this.badgeCount > 0) {
            int badgeW = this.backgroundBitmap.getWidth();
            int badgeH = this.backgroundBitmap.getHeight();
            int badgeLeft = iconLeft + (iconW - (badgeW / 2));
            int badgeTop = iconTop - (badgeH / 3);
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.RED);
            bgPaint.setStyle(Style.FILL);
            canvas.drawCircle((float) ((badgeW / 2) + badgeLeft), (float) ((badgeH / 2) + badgeTop), (float) (badgeW / 2), bgPaint);
            Paint textPaint = new Paint();
            textPaint.setTextSize(12.0f);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Style.STROKE);
            FontMetrics fontMetrics = textPaint.getFontMetrics();
            float badgeTextHeight = (float) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent));
            canvas.drawText(String.valueOf(this.badgeCount), (float) ((badgeW / 2) + badgeLeft), ((float) (badgeTop + (badgeH / 2))) + (badgeTextHeight / 3.0f), textPaint);
            if (this.highlighted) {
                int searchHint = ScreenMetrics.getCornerRadius();
                Paint paint2 = new Paint();
                paint2.setARGB(100, 0, 0, 0);
                canvas.drawCircle((float) (badgeLeft + (badgeW / 2)), (float) ((badgeH / 2) + badgeTop), (float) (badgeW / 2), paint2);
            }
        }
        if (showLabel) {
            String label = ellipsize(paint);
            applyTextColor(paint);
            canvas.drawText(label, (float) labelX, (float) labelY, paint);
        }
        this.hitRect.left = iconLeft;
        this.hitRect.top = iconTop;
        this.hitRect.right = this.hitRect.left + iconW;
        this.hitRect.bottom = this.hitRect.top + iconH;
        this.frame = -1;
    }

    /**
     * Remembers the progress shown before the drain and runs the scroller over 1000 units in
     * 1000 ms. The isBoosting guard keeps a second call from restarting it.
     */
    public void startDrain() {
        if (!this.isBoosting) {
            this.savedProgress = this.progress;
            this.scroller.startScroll(0, 0, this.scrollDistance, 0, this.scrollDuration);
            this.gaugeHandler.sendEmptyMessage(1);
            this.isBoosting = true;
        }
    }

    /**
     * Draws only the gauge at alpha 180, with no label or count badge.
     */
    @Override
    public void drawIcon(Canvas canvas, Rect rect) {
        this.bounds = rect;
        // The draw filter is set on the caller's canvas and stays on it after this returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(((float) textSize) * 1.0f);
        FontMetrics fm = paint.getFontMetrics();
        float textY = (float) Math.ceil((double) (fm.descent - fm.ascent));
        int iconW = (int) (((float) this.icon.getWidth()) * 1.0f);
        int iconH = (int) (((float) this.icon.getHeight()) * 1.0f);
        int labelHeight = (int) textY;
        int labelX = rect.left + (rect.width() / 2);
        int labelY = rect.top + ((rect.height() - iconH - labelHeight) / 2) + iconH + (labelHeight / 2) + 20;
        int iconLeft = (rect.left + (rect.width() / 2)) - (iconW / 2);
        int iconTop = ((rect.height() - iconH - labelHeight) / 2) + rect.top;
        Matrix transfrom = new Matrix();
        transfrom.postScale(1.0f, 1.0f);
        transfrom.postTranslate((float) iconLeft, (float) iconTop);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);
        drawGauge(canvas, new Rect(iconLeft, iconTop, iconLeft + iconW, iconTop + iconH), 180, 1.0f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        this.hitRect.left = iconLeft;
        this.hitRect.top = iconTop;
        this.hitRect.right = this.hitRect.left + iconW;
        this.hitRect.bottom = this.hitRect.top + iconH;
    }

    /**
     * Restarts the scroller toward the latest usedPercent and posts message 2. Unlike startDrain,
     * it has no isBoosting guard and does not set the flag.
     */
    public void startRefill() {
        this.targetProgress = TaskUtil.getInstance().usedPercent;
        this.scroller.startScroll(0, 0, this.scrollDistance, 0, this.scrollDuration);
        this.gaugeHandler.sendEmptyMessage(2);
    }

    /**
     * After the refill the gauge and its cached wobble frames are drawn again with the new value.
     */
    void resetState() {
        this.needsRedraw = true;
        recycleFrames();
    }

    /**
     * Starts a new GaugeRefreshThread on every call.
     */
    public void refreshGauge() {
        new GaugeRefreshThread(this).start();
    }
}
