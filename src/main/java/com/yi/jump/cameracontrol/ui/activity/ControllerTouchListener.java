/*
 * Forwards each touch on the main controller area to the activity's shared gestureDetector.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {
    final JumpMainActivity activity;

    ControllerTouchListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        // Returning true consumes ACTION_DOWN, which Android requires for this view to keep
        // getting the rest of the gesture.
        return true;
    }
}
