/*
 * Uses the general connection-failed string with the same failure screen as other failures; the
 * text is resolved when it runs.
 */
package com.yi.jump.wificonnect.ui.activity;

import com.yi.jumpcamera.R;

/**
 * Shows that joining the rig's network timed out.
 */
class ConnectTimeoutRunnable implements Runnable {
    final CameraConnectActivity activity;

    ConnectTimeoutRunnable(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectFailure(activity.getString(R.string.jump_connection_failed));
    }
}
