/*
 * Callbacks for scroll-state changes and horizontal swipes, implemented by SlavePreviewFragment to
 * switch preview modes.
 */
package com.yi.jump.preview;

public interface SwipeListener {
    public void onScrollStateChanged(ScrollState scrollState);
    public void onSwipeLeft();
    public void onSwipeRight();
}
