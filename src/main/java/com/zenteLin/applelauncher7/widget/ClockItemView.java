package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

import java.util.Calendar;

/**
 * The clock app's tile: its icon is a clock face showing the current time. refresh, called by the
 * 5 second timer, repaints the face and drops the cached frames only when the minute has changed.
 */
public class ClockItemView extends ItemView {
    private String shownTime;

    public ClockItemView(Context context, AppInfo appInfo) {
        super(context, appInfo);
        // A blank bitmap of the metric size, shared with info.icon like the calendar tile's.
        icon = Bitmap.createBitmap(ScreenMetrics.getBitmapWidth(), ScreenMetrics.getBitmapHeight(),
                Bitmap.Config.ARGB_8888);
        info.icon = icon;
        refresh();
    }

    public void refresh() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        String time = hour + ":" + minute;
        if (time.equals(shownTime)) {
            return;
        }
        shownTime = time;
        int w = icon.getWidth();
        int h = icon.getHeight();
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        int cornerRadius = ScreenMetrics.getCornerRadius();
        canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) * 0.42f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // twelve hour marks
        paint.setStrokeWidth(radius / 30f);
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * i / 6;
            canvas.drawLine(cx + (float) Math.sin(a) * radius * 0.85f, cy - (float) Math.cos(a) * radius * 0.85f,
                    cx + (float) Math.sin(a) * radius * 0.95f, cy - (float) Math.cos(a) * radius * 0.95f, paint);
        }
        // hands: the hour hand also moves with the minutes
        double hourAngle = Math.PI * (hour + minute / 60.0) / 6;
        double minuteAngle = Math.PI * minute / 30;
        paint.setStrokeWidth(radius / 10f);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(hourAngle) * radius * 0.5f,
                cy - (float) Math.cos(hourAngle) * radius * 0.5f, paint);
        paint.setStrokeWidth(radius / 14f);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(minuteAngle) * radius * 0.8f,
                cy - (float) Math.cos(minuteAngle) * radius * 0.8f, paint);
        recycleFrames();
        if (view != null) {
            view.postInvalidate();
        }
    }
}
