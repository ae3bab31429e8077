/*
 * Keeps the reason text given when built and passes it to showConnectFailure when run, so the call
 * can be posted to another thread.
 */
package com.yi.jump.wificonnect.ui.activity;

/**
 * Shows why connecting failed.
 */
class ConnectFailureRunnable implements Runnable {
    final CameraConnectActivity activity;
    final String failReason;

    ConnectFailureRunnable(CameraConnectActivity activity, String failReason) {
        this.activity = activity;
        this.failReason = failReason;
    }

    @Override
    public void run() {
        activity.showConnectFailure(failReason);
    }
}
