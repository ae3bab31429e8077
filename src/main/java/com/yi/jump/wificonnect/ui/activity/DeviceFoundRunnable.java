/*
 * Ignores which device was found; it only calls showConnectingState, the same call
 * ConnectProgressRunnable makes.
 */
package com.yi.jump.wificonnect.ui.activity;

/**
 * A rig network was picked: the list gives way to the connecting state.
 */
class DeviceFoundRunnable implements Runnable {
    final CameraConnectActivity activity;

    DeviceFoundRunnable(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectingState();
    }
}
