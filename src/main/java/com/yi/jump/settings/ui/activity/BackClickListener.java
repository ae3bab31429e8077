/*
 * Click handler that forwards any click on its view to the held CameraBaseSettingActivity's
 * onBackPressed, so the view acts like the back key.
 */
package com.yi.jump.settings.ui.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CameraBaseSettingActivity activity;

    BackClickListener(CameraBaseSettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
