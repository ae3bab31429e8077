/*
 * Applies one battery report to the camera info fragment's views, run as a Runnable. It sets the
 * battery title and power icon from the level and power type, then colours the battery tile by
 * status.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import com.yi.jumpcamera.R;

import java.text.DecimalFormat;

class BatteryUpdater implements Runnable {
    final CameraInfoFragment fragment;
    final String level;
    final String powerType;
    final String status;

    BatteryUpdater(CameraInfoFragment cameraInfoFragment, String level, String powerType, String status) {
        this.fragment = cameraInfoFragment;
        this.level = level;
        this.powerType = powerType;
        this.status = status;
    }

    @Override
    public void run() {
        // Nothing is touched once the fragment is detached, since getString and getResources need
        // an attached fragment.
        if (this.fragment.isAdded()) {
            if (this.level != null) {
                // level must be a plain integer string, or parseInt throws NumberFormatException.
                // For "external", "125" shows as 12.5 and "120" as 12, because the .# pattern
                // drops a zero tenth.
                int levelValue = Integer.parseInt(this.level);
                if (this.powerType.equals("battery")) {
                    this.fragment.batteryTitle.setText(this.fragment.getString(R.string.jump_camera_battery_title, this.level));
                } else if (this.powerType.equals("external")) {
                    // external supply reports tenths of a volt
                    this.fragment.batteryTitle.setText(this.fragment.getString(R.string.jump_camera_battery_external, new DecimalFormat(".#").format(((float) levelValue) / 10.0f)));
                } else {
                    this.fragment.batteryTitle.setText(this.fragment.getString(R.string.jump_camera_battery_charging));
                }
                this.fragment.updatePowerIcon(levelValue, this.powerType);
            }
            // Warning and wrong colours apply only on battery power; a null status or any other
            // power type falls back to the default list background.
            if (this.status == null || !this.powerType.equals("battery")) {
                this.fragment.batteryInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_mode_param_list_background));
            } else if (this.status.equals("warning")) {
                this.fragment.batteryInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_warning));
            } else if (this.status.equals("wrong")) {
                this.fragment.batteryInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_wrong));
            } else {
                this.fragment.batteryInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_mode_param_list_background));
            }
        }
    }
}
