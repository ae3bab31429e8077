/*
 * Polls every settleDelay ms to tell when a scroll has stopped: if scrollX is unchanged since the
 * last poll it reports IDLE and stops, otherwise it reports FLING, records the position and polls
 * again. For example, a poll reading 300 after a recorded 300 reports IDLE.
 */
package com.yi.jump.preview;

class ScrollSettleRunnable implements Runnable {

    final PreviewHorizontalScrollView scrollView;

    ScrollSettleRunnable(PreviewHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        if (scrollView.getScrollX() == scrollView.lastScrollX) {
            scrollView.scrollState = ScrollState.IDLE;
            if (scrollView.scrollStateListener != null) {
                scrollView.scrollStateListener.onScrollStateChanged(scrollView.scrollState);
            }
            // Clears any other queued copy, so no later poll turns IDLE back into FLING.
            scrollView.handler.removeCallbacks(this);
            return;
        } else {
            scrollView.scrollState = ScrollState.FLING;
            if (scrollView.scrollStateListener != null) {
                scrollView.scrollStateListener.onScrollStateChanged(scrollView.scrollState);
            }
            scrollView.lastScrollX = scrollView.getScrollX();
            scrollView.handler.postDelayed(this, scrollView.settleDelay);
        }
    }
}
