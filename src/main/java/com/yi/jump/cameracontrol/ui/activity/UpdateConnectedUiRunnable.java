/*
 * Switches the three fragments to their connected look and retitles the toolbar; it runs on the UI
 * thread after a successful connect result.
 */
package com.yi.jump.cameracontrol.ui.activity;

class UpdateConnectedUiRunnable implements Runnable {
    final JumpMainActivity activity;

    UpdateConnectedUiRunnable(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.topBarFragment != null) {
            activity.topBarFragment.showConnectedState();
        }
        if (activity.cameraMainControllerFragment != null) {
            activity.cameraMainControllerFragment.refreshModeView();
        }
        if (activity.cameraInfoFragment != null) {
            activity.cameraInfoFragment.enableViews();
        }

        // The title is recomputed from the camera's current system_mode and rec_mode settings
        // through updateTitleForMode.
        activity.updateTitleForMode();

    }
}
