/*
 * Turns a tap on its bound view into a call to the activity's onWifiConnectClick.
 * DebouncingOnClickListener decides whether a tap reaches doClick, so rapid repeated taps on the
 * connect button lead to one call.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound by the view binder: a tap runs onWifiConnectClick.
 */
class WifiConnectClickListener extends DebouncingOnClickListener {
    final CameraConnectActivity$$ViewBinder binder;
    final CameraConnectActivity activity;

    WifiConnectClickListener(CameraConnectActivity$$ViewBinder binder, CameraConnectActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onWifiConnectClick();
    }
}
