/*
 * Scroll states passed to SwipeListener.onScrollStateChanged; ScrollSettleRunnable sets IDLE and
 * FLING.
 */
package com.yi.jump.preview;

enum ScrollState {
    IDLE,
    TOUCH_SCROLL,
    FLING
}
