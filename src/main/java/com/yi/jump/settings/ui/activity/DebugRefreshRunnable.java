package com.yi.jump.settings.ui.activity;

/**
 * Redraws one debug item. For the heartbeat key, it also syncs the switch with the cached value.
 */
class DebugRefreshRunnable implements Runnable {

    final DebugSettingActivity activity;
    final int position;
    final String key;

    DebugRefreshRunnable(DebugSettingActivity activity, int position, String key) {
        this.activity = activity;
        this.position = position;
        this.key = key;
    }


    @Override
    public void run() {
        activity.showErrorDialog(position);
        if ("debug_heartbeat_check".equals(key)) {
            // Any value other than "off", including null, shows as checked.
            if ("off".equals(activity.cameraControl.getSetting("debug_heartbeat_check"))) {
                activity.heartCheckSwitch.setChecked(false);
            } else {
                activity.heartCheckSwitch.setChecked(true);
            }
        }
    }
}
