/*
 * Applies one temperature report to the camera info fragment while it is attached. It stores the
 * reading in fahrenheit on the fragment, shows it in the unit chosen by the temperature_format
 * preference, and colours the temperature tile by status.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import com.yi.jump.cameracontrol.model.camera.CameraDefaults;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jumpcamera.R;

class TemperatureUpdater implements Runnable {
    final CameraInfoFragment fragment;
    final String status;
    final String temperature;

    TemperatureUpdater(CameraInfoFragment cameraInfoFragment, String temperature, String status) {
        this.fragment = cameraInfoFragment;
        this.temperature = temperature;
        this.status = status;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            if (this.temperature != null) {
                try {
                    // The reading is saved before formatting so the unit toggle can redraw it
                    // later. A non-integer string such as "98.6" throws NumberFormatException,
                    // which is logged and leaves both the stored value and the title unchanged.
                    this.fragment.fahrenheit = Integer.valueOf(this.temperature).intValue();
                    if (PrefsHelper.getInstance().getInt("temperature_format", CameraDefaults.disabled) == CameraDefaults.disabled) {
                        this.fragment.temperatureTitle.setText(this.fragment.getString(R.string.jump_camera_temperature_title_f, this.fragment.fahrenheit));
                    } else {
                        this.fragment.temperatureTitle.setText(this.fragment.getString(R.string.jump_camera_temperature_title_c, this.fragment.fahrenheitToCelsius(this.fragment.fahrenheit)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A null status leaves the tile colour as it was, while any status other than warning
            // or wrong resets it to the default background.
            if (this.status == null) {
                return;
            }
            if (this.status.equals("warning")) {
                this.fragment.temperatureInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_warning));
            } else if (this.status.equals("wrong")) {
                this.fragment.temperatureInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_wrong));
            } else {
                this.fragment.temperatureInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_mode_param_list_background));
            }
        }
    }
}
