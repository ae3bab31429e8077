/*
 * Disables the shoot button at once and posts a ShutterEnabler on the fragment's handler to enable
 * it again 5000 ms later.
 */
package com.yi.jump.cameracontrol.ui.fragment;

class ShutterDisabler implements Runnable {
    final CameraMainControllerFragment fragment;

    ShutterDisabler(CameraMainControllerFragment cameraMainControllerFragment) {
        this.fragment = cameraMainControllerFragment;
    }

    @Override
    public void run() {
        this.fragment.shootButton.setEnabled(false);
        this.fragment.handler.postDelayed(new ShutterEnabler(this), 5000);
    }
}
