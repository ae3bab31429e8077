/*
 * Switch listener that sends the debug heartbeat setting to the camera, with the activity as
 * callback, only when the switch disagrees with the stored value.
 */
package com.yi.jump.settings.ui.activity;

import android.widget.CompoundButton;

class HeartbeatCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DebugSettingActivity activity;

    HeartbeatCheckListener(DebugSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
        String value = null;
        boolean shouldSet = true;
        // Stored not off plus unchecked sends off, stored off plus checked sends on; matching
        // states send nothing, so a setChecked that mirrors the stored value makes no request.
        if (!"off".equals(activity.cameraControl.getSetting("debug_heartbeat_check"))
                && !isChecked) {
            shouldSet = true;
            value = "off";
        } else if ("off".equals(activity.cameraControl.getSetting("debug_heartbeat_check"))
                && isChecked) {
            shouldSet = true;
            value = "on";
        } else {
            shouldSet = false;
        }

        if (shouldSet) {
            activity.cameraControl.setSetting("debug_heartbeat_check", value, activity);
        }
    }
}
