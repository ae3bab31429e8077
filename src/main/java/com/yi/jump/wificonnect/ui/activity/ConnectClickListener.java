/*
 * Forwards clicks on the connect view to CameraConnectActivity.onConnectClick.
 * DebouncingOnClickListener filters rapid repeat clicks before doClick runs, and the binder is
 * stored but not read.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConnectClickListener extends DebouncingOnClickListener {
    final CameraConnectActivity$$ViewBinder binder;
    final CameraConnectActivity activity;

    ConnectClickListener(CameraConnectActivity$$ViewBinder binder, CameraConnectActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onConnectClick();
    }
}
