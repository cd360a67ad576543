/*
 * Draws the tip overlay: a translucent black layer over the whole screen with two lighter rounded
 * windows, plus an inflated title bubble and message bubble placed above them. TipOverlay calls
 * layoutTitle and then layoutMessage with the target rectangles. layoutTitle positions and fills
 * the title and starts its 1.5 s fade, and TipFadeListener starts the message fade when that fade
 * ends. Both bubbles start invisible, hideViews returns them to that state, and the view consumes
 * no touches.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;

public class TipView extends FrameLayout {

    /**
     * Set by layoutTitle and layoutMessage. dispatchDraw draws both without a null check, so both
     * layout methods must run before the view is first drawn.
     */
    RectF titleBounds;
    RectF messageBounds;
    LayoutInflater inflater;
    View titleView;
    View messageView;

    /**
     * Children are inflated with no parent, so addView gives each one FrameLayout default layout
     * params, which the layout methods later cast and adjust as margins. Both start INVISIBLE so
     * nothing shows before the fades.
     */
    public TipView(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleView = inflater.inflate(R.layout.abc_alert_dialog_button_bar_material, null, false);
        addView(titleView);
        titleView.setVisibility(INVISIBLE);
        messageView = inflater.inflate(R.layout.abc_alert_dialog_material, null, false);
        addView(messageView);
        messageView.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pass all touch events to underlying activity
        return false;
    }


    /**
     * Returning false here as well means the view consumes no touch at all; together with the
     * window's not-touchable flag, the overlay only displays.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void hideViews() {
        if (titleView != null) {
            titleView.setVisibility(INVISIBLE);
        }
        if (messageView != null) {
            messageView.setVisibility(INVISIBLE);
        }
    }

    public void layoutTitle(int rectX, int rectY, int rectWidth, int rectHeight) {
        if (titleBounds == null) {
            titleBounds = new RectF();
        }

        titleBounds.left = rectX;
        titleBounds.right = titleBounds.left + rectWidth;
        titleBounds.top = rectY;
        titleBounds.bottom = titleBounds.top + rectHeight;

        // Measure title view
        titleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs give the bubble its natural size, which is needed to place it above
        // the rectangle and to right-align it.
        int width = titleView.getMeasuredWidth();
        int height = titleView.getMeasuredHeight();

        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        // Puts the bubble's bottom edge at the rectangle's top. Margins are set before TipOverlay
        // adds the view to the window, so the first layout pass uses them.
        layoutParams.topMargin = rectY - height;
        // Left edge a quarter of the rect width left of its centre, e.g. x 100 and width 200 give
        // (100 + 100) - 50 = 150.
        layoutParams.leftMargin = (rectX + rectWidth / 2) - rectWidth / 4;

        ImageView iv = (ImageView) titleView.findViewById(R.style.RtlOverlay_DialogWindowTitle_AppCompat);
        iv.setImageResource(R.drawable.abc_seekbar_thumb_material);

        TextView tv = (TextView) titleView.findViewById(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem);
        String title = "\"" + TipOverlay.title + "\"";
        String text = String.format(getResources().getString(android.support.v7.appcompat.R.color.material_grey_600), title);
        tv.setText(text);
        tv.setWidth(ScreenMetrics.getTitleBubbleWidth()-40);

        int screenWidth = ScreenMetrics.getScreenWidth();
        // If the rect starts in the right half of the screen, right justify
        if (rectX >= screenWidth / 2) {
            // Pins the bubble's right edge to the screen edge, e.g. screen width 1080 and measured
            // width 400 give a left margin of 680; the other drawable is used for this side.
            layoutParams.leftMargin = screenWidth - width;
            iv.setImageResource(R.drawable.abc_seekbar_track_material);
        }

        // The title fade starts here, so the message fade hangs off the end of this animation
        // rather than off layoutMessage.
        fadeInTitle();
    }

    public void fadeInTitle() {
        AnimationSet animation = new AnimationSet(true);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1500);
        animation.addAnimation(fadeIn);
        // Fill-after keeps the view fully opaque once the 1500 ms fade ends instead of snapping
        // back to the start alpha.
        animation.setFillAfter(true);
        animation.setAnimationListener(new TipFadeListener(this));
        // The view must be made VISIBLE before animating, since the constructor or hideViews left
        // it INVISIBLE.
        titleView.setVisibility(VISIBLE);
        titleView.startAnimation(animation);
    }

    public void layoutMessage(int rectX, int rectY, int rectWidth, int rectHeight) {
        if (messageBounds == null) {
            messageBounds = new RectF();
        }

        messageBounds.left = rectX;
        messageBounds.right = messageBounds.left + rectWidth;
        messageBounds.top = rectY;
        messageBounds.bottom = messageBounds.top + rectHeight;

        // Measure message view
        messageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = messageView.getMeasuredWidth();
        int height = messageView.getMeasuredHeight();

        LayoutParams layoutParams = (LayoutParams) messageView.getLayoutParams();
        // Puts the message bubble's bottom 20 px below the rect top, e.g. rectY 500 and measured
        // height 120 give a top margin of 400.
        layoutParams.topMargin = rectY - height + 20;
        // The left edge starts at the rectangle's horizontal centre, with no right-half adjustment
        // as the title gets.
        layoutParams.leftMargin = (rectX + rectWidth / 2);

        TextView tv = (TextView) messageView.findViewById(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem);
        String message = "\"" + TipOverlay.message + "\"";
        String text = String.format(getResources().getString(android.support.v7.appcompat.R.color.material_grey_800), message);
        tv.setText(text);
        tv.setWidth(ScreenMetrics.getMessageBubbleWidth()-20);
    }

    public void fadeInMessage() {
        AnimationSet animation = new AnimationSet(true);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1500);
        animation.addAnimation(fadeIn);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationEndListener(this));
        messageView.setVisibility(VISIBLE);
        messageView.startAnimation(animation);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int scrollX = getScrollX();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // XOR at alpha 180: the rounded rects are drawn first onto the empty layer, then the
        // full-screen rect is XORed over them. XOR keeps each side only where the other is absent,
        // so the overlaps end up less opaque than the surrounding dim, leaving both bounds as
        // lighter windows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        paint.setAlpha(180);
        canvas.drawRoundRect(titleBounds, 20, 20, paint);
        canvas.drawRoundRect(messageBounds, 20, 20, paint);
        int screenWidth = ScreenMetrics.getScreenWidth();
        int screenHeight = ScreenMetrics.getScreenHeight();
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        canvas.drawRect(rect, paint);
        // Children are drawn last, so the bubbles sit on top of the dim layer and are not blended
        // with it.
        super.dispatchDraw(canvas);
    }

}
