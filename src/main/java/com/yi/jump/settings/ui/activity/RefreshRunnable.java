package com.yi.jump.settings.ui.activity;

/**
 * Calls refresh() on the activity; post it to the UI thread.
 */
class RefreshRunnable implements Runnable {

    final CameraBaseSettingActivity activity;

    RefreshRunnable(CameraBaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissSyncingDialog();
    }
}
