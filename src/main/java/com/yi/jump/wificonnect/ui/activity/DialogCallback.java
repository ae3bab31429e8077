package com.yi.jump.wificonnect.ui.activity;

import com.yi.jumpcamera.R;

/**
 * Shows that joining the rig's network timed out.
 */
class DialogCallback implements Runnable {
    final CameraConnectActivity activity;

    DialogCallback(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectFailure(activity.getString(R.string.jump_connection_failed));
    }
}
