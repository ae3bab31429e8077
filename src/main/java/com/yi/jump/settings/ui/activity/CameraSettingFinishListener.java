/*
 * Click handler that closes the held CameraSettingActivity by calling finish directly rather than
 * going through onBackPressed.
 */
package com.yi.jump.settings.ui.activity;

import android.view.View;

class CameraSettingFinishListener implements View.OnClickListener {

    final CameraSettingActivity activity;

    CameraSettingFinishListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
