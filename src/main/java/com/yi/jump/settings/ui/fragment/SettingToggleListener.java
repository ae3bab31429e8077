/*
 * Maps the flat color switch to the flat color setting of the current capture mode and sends a
 * change only when the switch disagrees with the cached value. The chosen key and value are left
 * in the fragment's currentKey and lastKey, where RefreshSwitchRunnable reads currentKey when it
 * restores the switch.
 */
package com.yi.jump.settings.ui.fragment;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.switcher.WifiConnector;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingFragment fragment;

    SettingToggleListener(CameraSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean needChanged = true;
        // Photo mode uses the photo key, Video mode or any mode on older firmware uses the video
        // key, and only other modes on new firmware get the timelapse key.
        if (TextUtils.equals(this.fragment.modeName, "Photo")) {
            this.fragment.currentKey = "photo_flat_color";
        } else if (TextUtils.equals(this.fragment.modeName, "Video") || !WifiConnector.isNewFirmware()) {
            this.fragment.currentKey = "video_flat_color";
        } else {
            this.fragment.currentKey = "timelapse_flat_color";
        }
        // Cached "on" with the switch unchecked sends "off", and a value other than "on" with the
        // switch checked sends "on". The two matching cases send nothing; for example, cached
        // "off" with the switch unchecked hits the middle branch and sets needChanged to false.
        if ("on".equals(this.fragment.cameraController.getSetting(this.fragment.currentKey)) && !isChecked) {
            this.fragment.lastKey = "off";
        } else if ("on".equals(this.fragment.cameraController.getSetting(this.fragment.currentKey)) || !isChecked) {
            needChanged = false;
        } else {
            this.fragment.lastKey = "on";
        }
        if (needChanged) {
            StatisticHelper.sendEventResult(this.fragment.getActivity(), "CameraSetting_KeyValue", this.fragment.currentKey + "_" + this.fragment.lastKey);
            this.fragment.cameraController.setSetting(this.fragment.currentKey, this.fragment.lastKey, this.fragment);
        }
    }
}
