package com.yi.jump.wificonnect.ui.activity;

/**
 * A connection step was reported: the screen keeps showing the connecting state.
 */
class CaptureTimeUpdater implements Runnable {
    final CameraConnectActivity activity;

    CaptureTimeUpdater(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectingState();
    }
}
