/*
 * Turns flings on the preview scroll view into swipe callbacks; mostly vertical flings are
 * ignored, and any swipe needs the current scroll offset to equal the view's scrollX field.
 */
package com.yi.jump.preview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PreviewHorizontalScrollView scrollView;

    SwipeGestureListener(PreviewHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){

        if (scrollView.scrollStateListener != null) {

            int offset = scrollView.getScrollX();
            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                // vertical
            } else if (offset == scrollView.scrollX) {
                // At offset 0 both directions count, e.g. velocityX -1200 gives onSwipeLeft and
                // +1200 onSwipeRight; elsewhere only leftward flings report.
                if (offset == 0) {
                    if (velocityX < 0) {
                        scrollView.scrollStateListener.onSwipeLeft();
                    } else {
                        scrollView.scrollStateListener.onSwipeRight();
                    }
                } else if (velocityX < 0) {
                    scrollView.scrollStateListener.onSwipeLeft();
                }
            }
        }

        // Returns false so the fling is reported as not consumed.
        return false;
    }
}
