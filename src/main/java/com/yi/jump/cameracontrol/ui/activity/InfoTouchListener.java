/*
 * Does the same forwarding as the controller listener, for the camera info area, so both areas
 * feed one gestureDetector.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class InfoTouchListener implements View.OnTouchListener {
    final JumpMainActivity activity;

    InfoTouchListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the move and up events of a gesture coming to this view.
        return true;
    }
}
