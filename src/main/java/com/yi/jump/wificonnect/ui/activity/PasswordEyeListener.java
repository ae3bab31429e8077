/*
 * Every change of the checked state, whether from a tap or from setChecked in code, is passed on
 * with the button and its new state.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.widget.CompoundButton;

/**
 * Bound by the view binder: the eye box shows or hides the password.
 */
class PasswordEyeListener implements CompoundButton.OnCheckedChangeListener {
    final CameraConnectActivity$$ViewBinder binder;
    final CameraConnectActivity activity;

    PasswordEyeListener(CameraConnectActivity$$ViewBinder binder, CameraConnectActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The button is passed along so the activity can tell which box changed.
        activity.onWifiPasswordEyeCheckChange(button, isChecked);
    }
}
