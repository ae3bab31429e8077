package com.yi.jump.cameracontrol.ui.activity;

/**
 * Posted 500 ms after a CameraStopSessionEvent whose isLost is true.
 */
class ShowReconnectDialogRunnable implements Runnable {
    final JumpMainActivity activity;

    ShowReconnectDialogRunnable(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDisconnectDialog();
    }
}
