/*
 * Horizontal scroll view that reports drag scrolling to a SwipeListener and passes every touch
 * event to a GestureDetector backed by SwipeGestureListener. Each move during a drag sets
 * TOUCH_SCROLL, notifies the listener and cancels any pending settle check. On release,
 * ScrollSettleRunnable is posted to the view's Handler.
 */
package com.yi.jump.preview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class PreviewHorizontalScrollView extends HorizontalScrollView {
    Handler handler = new Handler();
    int scrollX = 0;
    /**
     * Starts far outside normal scroll offsets.
     */
    int lastScrollX = -9999999;
    ScrollState scrollState = ScrollState.IDLE;
    int settleDelay = 50;
    SwipeListener scrollStateListener;
    private Runnable settleRunnable = new ScrollSettleRunnable(this);
    GestureDetector gestureDetector = new GestureDetector(getContext(),new SwipeGestureListener(this));


    public PreviewHorizontalScrollView(Context context) {
        this(context, null);
    }

    public PreviewHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the scroll offset as each event arrives, before the superclass can scroll the
        // view.
        scrollX = getScrollX();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollState = ScrollState.TOUCH_SCROLL;
                // Called with no null check, so setOnScrollStateChangedListener must be called
                // before the first drag.
                scrollStateListener.onScrollStateChanged(scrollState);
                handler.removeCallbacks(settleRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // Posting rather than running the settle check directly lets it run after the
                // superclass has handled this ACTION_UP.
                handler.post(settleRunnable);
                break;
        }
        // The detector sees every event, and the superclass still performs the actual scrolling.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnScrollStateChangedListener(SwipeListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }


}
