/*
 * Puts the top bar, controller and info fragments into their disconnected state on the UI thread,
 * skipping any that are null.
 */
package com.yi.jump.cameracontrol.ui.activity;

class UpdateDisconnectUiRunnable implements Runnable {
    final JumpMainActivity activity;
    /**
     * Comes from showCameraUnconnectedUI's argument. It is true only when a CameraStopSessionEvent
     * reports a lost link, and false when the connect screen returned without a session.
     */
    final boolean enabled;

    UpdateDisconnectUiRunnable(JumpMainActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (activity.topBarFragment != null) {
            activity.topBarFragment.showConnectionState(enabled);
        }

        if (activity.cameraMainControllerFragment != null) {
            activity.cameraMainControllerFragment.resetShootUi();
        }
        if (activity.cameraInfoFragment != null) {
            activity.cameraInfoFragment.disableViews();
        }

    }
}
