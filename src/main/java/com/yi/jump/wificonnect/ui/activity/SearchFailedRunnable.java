/*
 * Reuses the connection-failed string, as ConnectTimeoutRunnable does, but goes through
 * showConnectError rather than showConnectFailure.
 */
package com.yi.jump.wificonnect.ui.activity;

import com.yi.jumpcamera.R;

/**
 * The search ended without a rig network: the screen offers to retry.
 */
class SearchFailedRunnable implements Runnable {
    final CameraConnectActivity activity;

    SearchFailedRunnable(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectError(activity.getString(R.string.jump_connection_failed));
    }
}
