/*
 * Lets code off the main thread close the dialog by posting this; it holds the activity until it
 * runs.
 */
package com.yi.jump.settings.ui.activity;

/**
 * Closes the activity's syncing dialog; post it to the UI thread.
 */
class DismissSyncingRunnable implements Runnable {

    final CameraBaseSettingActivity activity;

    DismissSyncingRunnable(CameraBaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissSyncingDialog();
    }
}
