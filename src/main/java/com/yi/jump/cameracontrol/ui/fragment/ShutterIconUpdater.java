/*
 * Sets the shoot button for a shutter type. "record" shows the stop icon, disables the button and
 * asks the shared CameraController to query the record time. "capture" only disables it, and any
 * other value, including null, enables it.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jumpcamera.R;

class ShutterIconUpdater implements Runnable {
    final CameraMainControllerFragment fragment;
    final String type;

    ShutterIconUpdater(CameraMainControllerFragment cameraMainControllerFragment, String type) {
        this.fragment = cameraMainControllerFragment;
        this.type = type;
    }

    @Override
    public void run() {
        if ("record".equals(this.type)) {
            this.fragment.shootButton.setImageResource(R.drawable.shot_stop_icon);
            this.fragment.shootButton.setEnabled(false);
            CameraController.getInstance().queryRecordTime(this.fragment.cameraController);
        } else if ("capture".equals(this.type)) {
            this.fragment.shootButton.setEnabled(false);
        } else {
            this.fragment.shootButton.setEnabled(true);
        }
    }
}
