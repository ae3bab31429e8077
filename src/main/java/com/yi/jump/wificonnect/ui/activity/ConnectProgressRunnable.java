/*
 * Carries no progress value: running it only calls showConnectingState, so any number of posts
 * leave the screen in one state.
 */
package com.yi.jump.wificonnect.ui.activity;

/**
 * A connection step was reported: the screen keeps showing the connecting state.
 */
class ConnectProgressRunnable implements Runnable {
    final CameraConnectActivity activity;

    ConnectProgressRunnable(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectingState();
    }
}
