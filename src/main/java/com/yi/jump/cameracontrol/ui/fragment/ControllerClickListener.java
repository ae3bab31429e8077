/*
 * Click listener that forwards every click, whichever view it came from, to the main controller
 * fragment's updateShootButton.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {
    final CameraMainControllerFragment fragment;

    ControllerClickListener(CameraMainControllerFragment cameraMainControllerFragment) {
        this.fragment = cameraMainControllerFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.updateShootButton();
    }
}
