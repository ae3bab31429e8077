/*
 * Drops the camera link on a delay; endSession posts it 500 ms after issuing a reconnect or reboot
 * request.
 */
package com.yi.jump.cameracontrol.ui.activity;

import com.yi.jump.cameracontrol.model.events.CameraController;

class SessionDelayRunnable implements Runnable {
    final JumpMainActivity activity;

    SessionDelayRunnable(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CameraController.getInstance().disconnect();
    }
}
