package com.yi.jump.wificonnect.ui.activity;

/**
 * Shows why connecting failed.
 */
class ShutterEnabler implements Runnable {
    final CameraConnectActivity activity;
    final String failReason;

    ShutterEnabler(CameraConnectActivity activity, String failReason) {
        this.activity = activity;
        this.failReason = failReason;
    }

    @Override
    public void run() {
        activity.showConnectFailure(failReason);
    }
}
