/*
 * Disconnects the camera; ShutdownDialogListener posts it on the activity handler 500 ms after
 * requesting shutdown.
 */
package com.yi.jump.cameracontrol.ui.activity;

import com.yi.jump.cameracontrol.model.events.CameraController;

class ShutdownDelayRunnable implements Runnable {
    final ShutdownDialogListener owner;

    ShutdownDelayRunnable(ShutdownDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraController.getInstance().disconnect();
    }
}
