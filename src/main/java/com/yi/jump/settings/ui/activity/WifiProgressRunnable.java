/*
 * Task that opens a non-cancelable progress dialog showing the given message and stores it in the
 * Wi-Fi activity's progressDialog field so other code can dismiss it.
 */
package com.yi.jump.settings.ui.activity;

import android.os.Bundle;

import com.yi.jump.main.widget.CustomProgressingDialogFragment;
import com.yi.jumpcamera.R;

class WifiProgressRunnable implements Runnable {

    final CameraWifiSettingActivity activity;
    final String message;

    WifiProgressRunnable(CameraWifiSettingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putInt("style", R.style.DimPanel_no_animation);
        activity.progressDialog =
                (CustomProgressingDialogFragment) CustomProgressingDialogFragment.instantiate(activity,
                        CustomProgressingDialogFragment.class.getName(), bundle);
        // setCancelable(false) keeps back presses and outside taps from closing the dialog.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.showSafely(activity);
    }
}
