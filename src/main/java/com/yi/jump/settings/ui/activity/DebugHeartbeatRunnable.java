/*
 * Task that, only when its key is debug_heartbeat_check, rebinds the debug activity's heartbeat
 * row with its localized title, that key and true; any other key does nothing.
 */
package com.yi.jump.settings.ui.activity;

import com.yi.jumpcamera.R;

class DebugHeartbeatRunnable implements Runnable {

    final DebugSettingActivity activity;
    final String key;

    DebugHeartbeatRunnable(DebugSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        if ("debug_heartbeat_check".equals(key)) {
            activity.heartCheckLayout.bind(activity.getString(R.string.jump_device_debug_heart_check), "debug_heartbeat_check", true);
        }
    }
}
