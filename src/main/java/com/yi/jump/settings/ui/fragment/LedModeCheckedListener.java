/*
 * Turns the LED switch into the camera's led_mode setting: checking it requests "all enable",
 * unchecking requests "all disable", and a request is sent only when the switch disagrees with the
 * cached value.
 */
package com.yi.jump.settings.ui.fragment;

import android.widget.CompoundButton;

import com.yi.jump.statistic.StatisticHelper;

/**
 * LED选择切换事件监听器
 */
class LedModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SystemSettingFragment fragment;

    LedModeCheckedListener(SystemSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String lastMode = null;
        boolean needChanged = true;
        // Any cached value other than "all enable" counts as off, so checking the switch against
        // such a value sends "all enable".
        if ("all enable".equals(this.fragment.cameraManager.getSetting("led_mode")) && !isChecked) {
            lastMode = "all disable";
        } else if (!"all enable".equals(this.fragment.cameraManager.getSetting("led_mode")) && isChecked) {
            lastMode = "all enable";
        } else {
            needChanged = false;
        }
        if (needChanged) {
            StatisticHelper.sendEventResult(this.fragment.getActivity(), "CameraSetting_KeyValue", "led_mode_" + lastMode);
            // The fragment is passed as the callback, so its onSuccess or onFailure handles the
            // camera's reply.
            this.fragment.cameraManager.setSetting("led_mode", lastMode, this.fragment);
        }
    }
}
