/*
 * Click handler that closes the held CameraStatusActivity by calling finish directly, without
 * going through onBackPressed.
 */
package com.yi.jump.settings.ui.activity;

import android.view.View;

class CameraStatusFinishListener implements View.OnClickListener {

    final CameraStatusActivity activity;

    CameraStatusFinishListener(CameraStatusActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
