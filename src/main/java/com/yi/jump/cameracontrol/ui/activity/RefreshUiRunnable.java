/*
 * Puts the screen into its connect-failed state; JumpMainActivity runs it on the UI thread when
 * the connect screen returns result code 1001.
 */
package com.yi.jump.cameracontrol.ui.activity;

class RefreshUiRunnable implements Runnable {
    final JumpMainActivity activity;

    RefreshUiRunnable(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each fragment is null-checked because they are only assigned when onCreate takes its
        // main branch.
        if (activity.topBarFragment != null) {
            activity.topBarFragment.showConnectError();
        }

        if (activity.cameraMainControllerFragment != null) {
            activity.cameraMainControllerFragment.resetShootUi();
        }

        if (activity.cameraInfoFragment != null) {
            activity.cameraInfoFragment.disableViews();
        }
    }
}
