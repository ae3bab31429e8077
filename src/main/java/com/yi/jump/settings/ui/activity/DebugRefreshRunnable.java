/*
 * Task that shows the error dialog for errCode and, for the heartbeat key, puts the switch back to
 * match the camera's stored value.
 */
package com.yi.jump.settings.ui.activity;

class DebugRefreshRunnable implements Runnable {

    final DebugSettingActivity activity;
    final int errCode;
    final String key;

    DebugRefreshRunnable(DebugSettingActivity activity, int errCode, String key) {
        this.activity = activity;
        this.errCode = errCode;
        this.key = key;
    }


    @Override
    public void run() {
        activity.showErrorDialog(errCode);
        if ("debug_heartbeat_check".equals(key)) {
            // Anything but off, null included, leaves the switch checked.
            if ("off".equals(activity.cameraControl.getSetting("debug_heartbeat_check"))) {
                activity.heartCheckSwitch.setChecked(false);
            } else {
                activity.heartCheckSwitch.setChecked(true);
            }
        }
    }
}
