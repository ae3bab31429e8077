/*
 * One-second countdown step: lowers the remaining count, sets the arc to remaining/maxCount of a
 * full ring using integer maths, and reposts itself until the count reaches zero.
 */
package com.yi.jump.cameracontrol.ui.widget;

class CircleBarTicker implements Runnable {
    final CircleBar circleBar;

    CircleBarTicker(CircleBar companion) {
        this.circleBar = companion;
    }

    @Override
    public void run() {
        circleBar.remaining--;
        if (circleBar.remaining > 0) {
            // For maxCount 10 and remaining 9 this gives -3240/10 = -324; for maxCount 7 and
            // remaining 6 it gives -2160/7, truncated to -308.
            circleBar.sweepAngle = -360 * circleBar.remaining/ circleBar.maxCount;
            circleBar.handler.postDelayed(circleBar.countdownTask, 1000);
        } else {
            circleBar.sweepAngle = 0;
        }

        circleBar.postInvalidate();
    }
}
