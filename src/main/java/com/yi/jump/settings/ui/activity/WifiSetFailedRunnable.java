/*
 * Task that closes the Wi-Fi activity's progress dialog and shows the set-failed text in
 * passwordRemind.
 */
package com.yi.jump.settings.ui.activity;

import com.yi.jumpcamera.R;

class WifiSetFailedRunnable implements Runnable {
    final CameraWifiSettingActivity activity;

    WifiSetFailedRunnable(CameraWifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
        activity.passwordRemind.setText(R.string.set_failed);
    }
}
