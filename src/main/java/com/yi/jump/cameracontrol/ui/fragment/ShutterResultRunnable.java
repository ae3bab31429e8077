/*
 * Holds one capture result, fixed when built, and delivers it later on whichever thread runs it;
 * the success flag and the code reach the fragment in that order.
 */
package com.yi.jump.cameracontrol.ui.fragment;

/**
 * Forwards the success flag and code to onStartCapture when run.
 */
class ShutterResultRunnable implements Runnable {
    final CameraMainControllerFragment fragment;
    final int code;
    final boolean success;

    ShutterResultRunnable(CameraMainControllerFragment cameraMainControllerFragment, boolean success, int code) {
        this.fragment = cameraMainControllerFragment;
        this.success = success;
        this.code = code;
    }

    @Override
    public void run() {
        this.fragment.onStartCapture(this.success, this.code);
    }
}
