/*
 * Looks the splash view up only when it runs, so a layout without it is skipped.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.view.View;

import com.yi.jumpcamera.R;

/**
 * Hides the splash once it has been shown for its time.
 */
class SplashHider implements Runnable {
    final CameraConnectActivity activity;

    SplashHider(CameraConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View splashView = activity.findViewById(R.id.ivsplash);
        if (splashView != null) {
            // GONE frees the space the splash took, which INVISIBLE would keep.
            splashView.setVisibility(View.GONE);
        }
    }
}
