/*
 * Listener for the Wi-Fi save confirmation: the left button cancels, the right one starts the
 * change by sending the new SSID to the camera, and taps on the empty area do nothing.
 */
package com.yi.jump.settings.ui.activity;

import android.app.DialogFragment;

import com.yi.jump.main.widget.DimPanelListener;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

class WifiSaveDialogListener implements DimPanelListener {

    final CameraWifiSettingActivity activity;
    final String ssid;

    WifiSaveDialogListener(CameraWifiSettingActivity activity, String ssid) {
        this.activity = activity;
        this.ssid = ssid;
    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }

    @Override
    public void onLeftClick(DialogFragment dialog) {
        StatisticHelper.sendEvent(activity, "WifiSetting_Cancel");
        dialog.dismiss();
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        activity.showMessage(activity.getString(R.string.jump_camera_wifi_setting_wifi_changing));
        dialog.dismiss();
        // Both sent flags are cleared before the SSID request goes out, so no state from an
        // earlier attempt carries into this one.
        activity.ssidSent = false;
        activity.passwordSent = false;
        StatisticHelper.sendEvent(activity, "WifiSetting_Save");
        activity.cameraControl.setSetting("wifi_ssid", ssid, activity);
    }
}
