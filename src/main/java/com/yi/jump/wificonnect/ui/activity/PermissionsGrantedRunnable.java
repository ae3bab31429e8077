/*
 * Deferred so it can run after the permission result arrives.
 */
package com.yi.jump.wificonnect.ui.activity;

/**
 * Runs once the permissions are granted: the search for the rig starts as if Connect was tapped.
 */
class PermissionsGrantedRunnable implements Runnable {
    final CameraConnectActivity activity;

    PermissionsGrantedRunnable(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity starts no search, so leaving during the wait starts nothing.
        if (!activity.isFinishing()) {
            activity.onConnectClick();
        }
    }
}
