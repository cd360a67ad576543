/*
 * Draws a launcher tile whose icon bitmap is painted at runtime with the current weekday and day
 * of month. initialize reads text sizes, colours, a typeface and today's date, and marks the icon
 * dirty. drawBackground repaints the shared icon bitmap only while that flag is set, then
 * stretches it into whatever rectangle its caller passes. drawContent, drawIcon, drawEnlarged and
 * renderFrame each centre the icon above a label row, call drawBackground and record the icon
 * rectangle in hitRect. refreshDate picks up a new day: it marks the icon dirty again, calls
 * recycleFrames and requests a redraw.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.SystemUtils;

import java.util.Calendar;

/**
 * The calendar tile: its icon shows the weekday and the day of the month.
 */
public class CalendarItemView extends ItemView {
    /**
     * Weekday text size, day-number text size and the day number's stroke width are read once in
     * initialize from integer resources and used only by drawBackground.
     */
    private int weekdayTextSize;
    private int dateTextSize;
    private int strokeWidth;
    /**
     * Opaque red for the weekday line; textColor is opaque black for the day number.
     */
    private int highlightColor;
    private int textColor;
    private Typeface typeface;
    /**
     * Placeholder values until initialize overwrites both with today's date; refreshDate compares
     * against them to detect a change.
     */
    private String weekdayName = "Monday";
    private String dayNumber = "30";
    /**
     * Created on the first repaint and reused on every later repaint of the icon bitmap.
     */
    private DrawFilter drawFilter;
    /**
     * Set by initialize and by refreshDate on a date change; drawBackground clears it after
     * painting, so the text is drawn into the bitmap once per change instead of on every draw.
     */
    private boolean needsRedraw;

    public CalendarItemView(Context context, AppInfo appInfo) {
        super(context, appInfo);
        initialize(context);
    }

    /**
     * Repaints the icon bitmap when needed, then scales the whole bitmap into bounds with the
     * given alpha. Alpha and scale only reach the bitmap's pixels on a call that repaints it;
     * later calls reuse those pixels and apply alpha through the paint. Requires icon to be
     * non-null.
     */
    private void drawBackground(Canvas canvas, Rect bounds, int alpha, float scale) {
        // Repaint the weekday and day number onto the icon bitmap only when they changed
        if (needsRedraw) {
            Canvas bitmapCanvas = new Canvas(icon);
            // Clears to fully transparent so the previous date's text and the area outside the
            // rounded corners don't keep old pixels.
            bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (drawFilter == null)
                drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            bitmapCanvas.setDrawFilter(drawFilter);
            Rect sourceBounds = new Rect(0, 0, iconWidth, iconHeight);
            int scaledWidth = (int) (iconWidth * scale);
            int scaledHeight = (int) (iconHeight * scale);
            // sourceBounds starts at 0 and is exactly iconWidth wide, so left always works out to
            // 0 (e.g. 0 + 121/2 - 121/2 = 0); top is 0 in the same way.
            int left = sourceBounds.left + sourceBounds.width() / 2 - iconWidth / 2;
            int top = sourceBounds.top + sourceBounds.height() / 2 - iconHeight / 2;
            Paint backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(Color.argb(alpha, 255, 255, 255));
            int cornerRadius = ScreenMetrics.getCornerRadius();
            // White rounded rectangle at the caller's alpha, sized by scale, forms the tile
            // background behind the text.
            bitmapCanvas.drawRoundRect(new RectF(left, top, left + scaledWidth, top + scaledHeight), cornerRadius, cornerRadius, backgroundPaint);
            int textSize = this.weekdayTextSize;
            Paint weekdayPaint = new Paint();
            weekdayPaint.setTextSize(textSize);
            weekdayPaint.setAntiAlias(true);
            weekdayPaint.setTextAlign(Align.CENTER);
            weekdayPaint.setColor(highlightColor);
            weekdayPaint.setStyle(Style.FILL_AND_STROKE);
            weekdayPaint.setStrokeWidth(0.4f);
            FontMetrics weekdayMetrics = weekdayPaint.getFontMetrics();
            // Line height from ascent to descent, rounded up to whole pixels; used below to stack
            // the two lines.
            float weekdayHeight = (float) Math.ceil(weekdayMetrics.descent - weekdayMetrics.ascent);
            textSize = this.dateTextSize;
            Paint datePaint = new Paint();
            datePaint.setTextSize(textSize);
            datePaint.setAntiAlias(true);
            datePaint.setTextAlign(Align.CENTER);
            datePaint.setColor(textColor);
            datePaint.setStyle(Style.FILL_AND_STROKE);
            datePaint.setStrokeWidth(strokeWidth);
            datePaint.setTypeface(typeface);
            FontMetrics dateMetrics = datePaint.getFontMetrics();
            float dateHeight = (float) Math.ceil(dateMetrics.descent - dateMetrics.ascent);
            // Splits the height left over after both lines evenly above and below them. Example:
            // iconHeight 120, weekdayHeight 20, dateHeight 70 gives (120 - 70 - 20) / 2 = 15.
            int verticalSpacing = (int) ((iconHeight - dateHeight - weekdayHeight - 0) / 2f);
            // Text is centre-aligned, so x is the horizontal middle; y is a baseline, so adding
            // weekdayHeight puts it at 15 + 20 = 35 in the example.
            bitmapCanvas.drawText(weekdayName, scaledWidth / 2 + left, top + verticalSpacing + weekdayHeight, weekdayPaint);
            // The day number's baseline sits three quarters of its line height below the
            // weekday's: 35 + 3 * 70 / 4 = 87.5 in the example.
            bitmapCanvas.drawText(dayNumber, scaledWidth / 2 + left, top + verticalSpacing + weekdayHeight + 0 + 3 * dateHeight / 4f, datePaint);
            needsRedraw = false;
        }
        // The source rect covers the whole bitmap, so it is stretched to fit bounds at whatever
        // size the caller chose.
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                bounds, paint);
    }

    /**
     * Runs once from the constructor after the superclass has set up its fields; ends by marking
     * the icon dirty so the first draw paints the date.
     */
    private void initialize(Context context) {
        iconWidth = ScreenMetrics.getBitmapWidth();
        iconHeight = ScreenMetrics.getBitmapHeight();
        weekdayTextSize = context.getResources().getInteger(R.string.abc_searchview_description_search);
        dateTextSize = context.getResources().getInteger(R.string.abc_searchview_description_submit);
        strokeWidth = context.getResources().getInteger(R.string.abc_shareactionprovider_share_with);
        highlightColor = Color.argb(255, 255, 0, 0);
        textColor = Color.argb(255, 0, 0, 0);
        // Loaded from the app's assets for each tile constructed; only the day number uses it.
        typeface = Typeface.createFromAsset(context.getAssets(), "hnul.ttf");
        Calendar calendar = Calendar.getInstance();
        dayNumber = String.valueOf(calendar.get(Calendar.DATE));
        weekdayName = SystemUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        // A fresh ARGB_8888 bitmap of the metric size replaces an existing icon and is also stored
        // in info.icon, so both refer to the date picture; when icon is null nothing is created
        // here.
        if (icon != null) {
            icon.recycle();
            icon = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            info.icon = icon;
        }
        needsRedraw = true;
    }

    @Override
    protected Bitmap renderFrame(int index) {
        if (frames == null) {
            // Sized to scales, so index must lie in 0..scales.length-1.
            frames = new Bitmap[scales.length];
        }
        if (frames[index] == null) {
            float scale = scales[index];
            Rect bounds = new Rect(0, 0, this.bounds.width(), this.bounds.height());
            Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The pivot is chosen once at random and kept for all frames. randomX is below half
            // the width, plus a quarter: for width 200 the pivot x falls in 50..149, the middle
            // half.
            if (pivotX == 0 && pivotY == 0) {
                int randomX = (int) (bounds.width() * Math.random() / 2);
                int randomY = (int) (bounds.height() * Math.random() / 2);
                pivotX = randomX + bounds.width() / 4 ;
                pivotY = randomY + bounds.height() / 4;
            }
            // canvas.rotate takes degrees, so each value of scales is used here as an angle.
            canvas.rotate(scale, pivotX, pivotY);
            int textSize = this.textSize;
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setTextSize(textSize);
            FontMetrics fontMetrics = textPaint.getFontMetrics();
            float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            textPaint.setColor(Color.WHITE);
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();
            int lineHeight = (int) textHeight;
            int textX = bounds.width() / 2;
            int textY = (bounds.height() - iconHeight - lineHeight) / 2 + iconHeight + lineHeight / 2 + 20;
            int left = bounds.width() / 2 - iconWidth / 2;
            int top = (bounds.height() - iconHeight - lineHeight) / 2;
            int backgroundWidth = backgroundBitmap.getWidth();
            int backgroundHeight = backgroundBitmap.getHeight();
            int bgLeft = left - backgroundWidth / 2;
            int bgTop = top - backgroundHeight / 3;
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(scale, iconWidth / 2, iconHeight / 2);
            rotateMatrix.postTranslate(left, top);
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setFilterBitmap(true);
            // Full opacity at natural size; if this call triggers a repaint, those values are
            // painted into the icon bitmap.
            drawBackground(canvas, new Rect(left, top, left + iconWidth, top + iconHeight),
                    255, 1.0f);
            textPaint.setStyle(Style.FILL_AND_STROKE);
            String ellipsizedText = ellipsize(textPaint);
            applyTextColor(textPaint);
            canvas.drawText(ellipsizedText, textX, textY, textPaint);
            frames[index] = bitmap;
        }
        return frames[index];
    }

    /**
     * Does work only when the day or weekday string differs from the stored one. On change it
     * marks the icon dirty, calls recycleFrames and uses postInvalidate, which Android allows from
     * any thread.
     */
    public void refreshDate() {
        Calendar calendar = Calendar.getInstance();
        String day = String.valueOf(calendar.get(Calendar.DATE));
        String weekday = SystemUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        if (!day.equals(dayNumber) || !weekday.equals(weekdayName)) {
            dayNumber = day;
            weekdayName = weekday;
            needsRedraw = true;
            recycleFrames();
            view.postInvalidate();
        }
    }

    @Override
    public void drawEnlarged(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize * 1.1f);
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int iconWidth = (int) (icon.getWidth() * 1.1f);
        int iconHeight = (int) (icon.getHeight() * 1.1f);
        int lineHeight = (int) textHeight;
        int textX = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - lineHeight) / 2 + iconHeight + lineHeight / 2 + 20;
        int left = bounds.left + bounds.width() / 2 - iconWidth / 2;
        int top = bounds.top + (bounds.height() - iconHeight - lineHeight) / 2;
        int backgroundWidth = (int) (backgroundBitmap.getWidth() * 1.1f);
        int backgroundHeight = (int) (backgroundBitmap.getHeight() * 1.1f);
        // The corner bitmap is centred on the icon's left edge and rises a third of its height
        // above the icon's top.
        int bgLeft = left - backgroundWidth / 2;
        int bgTop = top - backgroundHeight / 3;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(1.1f, 1.1f);
        scaleMatrix.postTranslate(left, top);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(180);
        drawBackground(canvas, new Rect(left, top, left + iconWidth, top + iconHeight),
                180, 1.1f);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);
        String ellipsizedText = ellipsize(textPaint);
        applyTextColor(textPaint);
        canvas.drawText(ellipsizedText, textX, textY, textPaint);

        // Drawn only when mode is not MODE_SHORTCUT and info.isSystem is not 1.
        if (mode != MODE_SHORTCUT && info.isSystem != 1) {
            canvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
                    new Rect(bgLeft, bgTop,
                            bgLeft + backgroundWidth, bgTop + backgroundHeight), null);
        }

        // The badge circle uses the unscaled backgroundBitmap size, centred on the icon's right
        // edge at the same height as the corner bitmap; its diameter equals that bitmap's width.
        if (badgeCount > 0) {
            backgroundWidth = backgroundBitmap.getWidth();
            backgroundHeight = backgroundBitmap.getHeight();
            bgLeft = left + iconWidth - backgroundWidth / 2;
            bgTop = top - backgroundHeight / 3;
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Style.FILL);
            canvas.drawCircle(backgroundWidth / 2 + bgLeft, backgroundHeight / 2 + bgTop,
                    (float) (backgroundWidth / 2), paint);
            paint = new Paint();
            paint.setTextSize(12);
            paint.setAntiAlias(true);
            paint.setTextAlign(Align.CENTER);
            paint.setColor(Color.WHITE);
            paint.setStyle(Style.STROKE);
            fontMetrics = paint.getFontMetrics();
            float badgeHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            // The baseline sits a third of the text height below the circle centre, which roughly
            // centres the 12 px digits vertically.
            canvas.drawText(String.valueOf(badgeCount), backgroundWidth / 2 + bgLeft,
                    backgroundHeight / 2 + bgTop + badgeHeight / 3f, paint);
        }
        // hitRect takes the enlarged size, so touch tests match the drawn icon.
        hitRect.left = left;
        hitRect.top = top;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }

    @Override
    public void drawContent(Canvas canvas, Rect rect, boolean showText) {
        bounds = rect;
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize);
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        textPaint.setColor(Color.WHITE);
        int iconWidth = ScreenMetrics.getBitmapWidth();
        int iconHeight = ScreenMetrics.getBitmapHeight();
        int lineHeight = (int) textHeight;
        int textX = rect.left + rect.width() / 2;
        int textY = rect.top + (rect.height() - iconHeight - lineHeight) / 2 + iconHeight + lineHeight / 2 + 20;
        int left = rect.left + rect.width() / 2 - iconWidth / 2;
        int top = rect.top + (rect.height() - iconHeight - lineHeight) / 2;
        drawBackground(canvas, new Rect(left, top, left + iconWidth, top + iconHeight),
                255, 1.0f);
        // Translucent black rounded rect with the same corner radius darkens the icon while
        // highlighted.
        if (highlighted) {
            int cornerRadius = ScreenMetrics.getCornerRadius();
            Paint paint = new Paint();
            paint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(left, top, left + iconWidth, top + iconHeight),
                    (float) cornerRadius, (float) cornerRadius, paint);
        }
        if (badgeCount > 0) {
            int backgroundWidth = backgroundBitmap.getWidth();
            int backgroundHeight = backgroundBitmap.getHeight();
            int bgLeft = left + iconWidth - backgroundWidth / 2;
            int bgTop = top - backgroundHeight / 3;
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Style.FILL);
            canvas.drawCircle(backgroundWidth / 2 + bgLeft, backgroundHeight / 2 + bgTop,
                    (float) (backgroundWidth / 2), paint);
            paint = new Paint();
            paint.setTextSize(12);
            paint.setAntiAlias(true);
            paint.setTextAlign(Align.CENTER);
            paint.setColor(Color.WHITE);
            paint.setStyle(Style.FILL_AND_STROKE);
            FontMetrics fm = paint.getFontMetrics();
            float bh = (float) Math.ceil(fm.descent - fm.ascent);
            canvas.drawText(String.valueOf(badgeCount), backgroundWidth / 2 + bgLeft,
                    backgroundHeight / 2 + bgTop + bh / 3f, paint);
            // The same alpha-100 black is laid over the badge circle, so the highlight covers the
            // badge as well.
            if (highlighted) {
                int cr = ScreenMetrics.getCornerRadius();
                paint = new Paint();
                paint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(bgLeft + backgroundWidth / 2, backgroundHeight / 2 + bgTop,
                        (float) (backgroundWidth / 2), paint);
            }
        }
        // The label is skipped when showText is false, but hitRect is still updated below.
        if (showText) {
            String ellipsizedText = ellipsize(textPaint);
            applyTextColor(textPaint);
            canvas.drawText(ellipsizedText, textX, textY, textPaint);
        }
        hitRect.left = left;
        hitRect.top = top;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
        frame = -1;
    }

    @Override
    public void drawIcon(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        // The filter is set on the caller's canvas and stays there after this method returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize * 1.0f);
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int width = (int) (icon.getWidth() * 1.0f);
        int height = (int) (icon.getHeight() * 1.0f);
        int lineHeight = (int) textHeight;
        int textX = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - height - lineHeight) / 2 + height + lineHeight / 2 + 20;
        int left = bounds.left + bounds.width() / 2 - width / 2;
        int top = bounds.top + (bounds.height() - height - lineHeight) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(left, top);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(180);
        drawBackground(canvas, new Rect(left, top, left + width, top + height),
                180, 1.0f);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);
        hitRect.left = left;
        hitRect.top = top;
        hitRect.right = hitRect.left + width;
        hitRect.bottom = hitRect.top + height;
    }
}
