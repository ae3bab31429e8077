/*
 * Click handler on the temperature view that logs a statistic event, flips the temperature_format
 * preference and redraws the title at once, without waiting for a new reading.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.view.View;

import com.yi.jump.cameracontrol.model.camera.CameraDefaults;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

/**
 * Toggles the stored temperature unit between the two CameraDefaults values and redraws the title
 * from the last reading held in fahrenheit.
 */
class TemperatureUnitClickListener implements View.OnClickListener {
    final CameraInfoFragment fragment;

    TemperatureUnitClickListener(CameraInfoFragment cameraInfoFragment) {
        this.fragment = cameraInfoFragment;
    }

    @Override
    public void onClick(View view) {
        StatisticHelper.sendEvent(this.fragment.getActivity(), "MainPage_SwitchTEMPUnit");
        // The preference defaults to CameraDefaults.disabled, which shows fahrenheit. Any stored
        // value other than disabled counts as celsius, and a click switches it back to fahrenheit.
        if (PrefsHelper.getInstance().getInt("temperature_format", CameraDefaults.disabled) == CameraDefaults.disabled) {
            PrefsHelper.getInstance().putInt("temperature_format", CameraDefaults.enabled);
            this.fragment.temperatureTitle.setText(this.fragment.getString(R.string.jump_camera_temperature_title_c, this.fragment.fahrenheitToCelsius(this.fragment.fahrenheit)));
            return;
        }
        PrefsHelper.getInstance().putInt("temperature_format", CameraDefaults.disabled);
        this.fragment.temperatureTitle.setText(this.fragment.getString(R.string.jump_camera_temperature_title_f, this.fragment.fahrenheit));
    }
}
