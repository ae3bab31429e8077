/*
 * Draws a square countdown ring with a filled centre, a full background track, a red arc and the
 * remaining count written in the middle. start fills the arc and posts CircleBarTicker one second
 * later. Each tick lowers remaining, shrinks sweepAngle in proportion to maxCount and reposts
 * itself until the count reaches zero. stop cancels the pending tick and clears the arc and count.
 * setMaxCount must be given a non-zero value before start, or start does nothing.
 */
package com.yi.jump.cameracontrol.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.yi.jump.main.lib.util.DisplayUtils;
import com.yi.jumpcamera.R;

public class CircleBar extends View {
    private Paint centerPaint,progressPaint, textPaint, trackPaint;
    /**
     * Created in init on the constructing thread; the ticker posts itself through it and stop
     * removes it from it.
     */
    Handler handler;
    private RectF arcRect = new RectF();
    private float strokeWidth;
    private float radius;
    private int textSize;
    int maxCount;
    int remaining;
    /**
     * Negative, so the arc runs counter-clockwise from the top: -360 is a full ring and 0 draws
     * nothing.
     */
    float sweepAngle;
    Runnable countdownTask = new CircleBarTicker(this);

    public CircleBar(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        handler = new Handler();
        // Stroke and text sizes are fixed in dp and converted to pixels once, so they scale with
        // screen density.
        strokeWidth = DisplayUtils.dpToPx(getContext(), 2.0F);
        textSize = DisplayUtils.dpToPx(getContext(), 20.0F);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(getResources().getColor(R.color.white));
        centerPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(0xfff44336);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(getResources().getColor(R.color.jump_main_panel_background));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(0xff333333);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
    }

    public void start(){
        // With no maximum set, nothing is scheduled; this also keeps the ticker from ever dividing
        // by a zero maxCount.
        if (maxCount == 0) {
            return;
        }

        remaining = maxCount;
        sweepAngle = -360;
        postInvalidate();
        // The first tick comes one second after the full ring is shown, so a count of 5 shows 5,
        // 4, 3, 2, 1 and then 0.
        handler.postDelayed(countdownTask, 1000);
    }

    public void stop() {
        remaining = 0;
        // Cancels any tick still queued, so no later tick changes remaining or sweepAngle after
        // the reset below.
        handler.removeCallbacks(countdownTask);
        sweepAngle = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), radius, centerPaint);
        canvas.drawArc(arcRect, -90, 360, false, trackPaint);
        // The progress arc is drawn over the full track, so the track colour shows where the arc
        // has shrunk away.
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
        Rect bounds = new Rect();
        String timeText = remaining + "";
        textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
        float textWidth = textPaint.measureText(timeText);

        // The x position starts half the measured text width left of centre, which centres the
        // string horizontally.
        float w = arcRect.centerX() - textWidth/2;
        // drawText takes a baseline, so adding half the glyph bounds height puts the digits'
        // vertical middle near the centre.
        float h = arcRect.centerY() + bounds.height()/2;

        canvas.drawText(timeText, w, h, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expectedHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int expectedWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view is always square, using the smaller of the two measured sides.
        expectedWidth = Math.min(expectedWidth, expectedHeight);
        setMeasuredDimension(expectedWidth, expectedWidth);
        // Integer halving, then inset by the stroke: a 100px side with a 4px stroke gives radius
        // 46 and arcRect 4 to 96, keeping the stroke inside the view.
        radius = (expectedWidth/2) - strokeWidth;
        arcRect.set(strokeWidth, strokeWidth, expectedWidth - strokeWidth, expectedWidth - strokeWidth);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
