/*
 * Holds one CameraConnectActivity; each click calls its onBackPressed, so closing takes the same
 * path as the back key, overrides included.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.view.View;

/**
 * The toolbar's close button leaves the screen the way back does.
 */
class CloseClickListener implements View.OnClickListener {
    final CameraConnectActivity activity;

    CloseClickListener(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
