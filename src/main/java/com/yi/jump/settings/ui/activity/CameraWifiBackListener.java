/*
 * Click handler that routes any click on its view to the held Wi-Fi setting activity's
 * onBackPressed, matching the back key.
 */
package com.yi.jump.settings.ui.activity;

import android.view.View;

class CameraWifiBackListener implements View.OnClickListener {

    final CameraWifiSettingActivity activity;

    CameraWifiBackListener(CameraWifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
