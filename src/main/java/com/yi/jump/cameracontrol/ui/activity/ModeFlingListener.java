/*
 * Turns vertical flings into mode switches on the activity's main controller fragment; the
 * horizontal velocity and both motion events are ignored.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that switches the main controller's mode according to the vertical direction of
 * a fling.
 */
class ModeFlingListener extends GestureDetector.SimpleOnGestureListener {
    final JumpMainActivity activity;

    ModeFlingListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Negative vertical velocity is an upward fling and passes true; any other fling,
        // including zero, passes false.
        if (velocityY < 0.0f) {
            activity.cameraMainControllerFragment.switchMode(true);
        } else {
            activity.cameraMainControllerFragment.switchMode(false);
        }
        // Returning false reports the fling as not consumed, even though a switch has already been
        // requested.
        return false;
    }
}
