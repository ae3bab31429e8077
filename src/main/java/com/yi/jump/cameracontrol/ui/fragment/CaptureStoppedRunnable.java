/*
 * Keeps a stop-capture result so that whichever thread runs it later calls onStopCapture with the
 * success flag and code fixed at construction.
 */
package com.yi.jump.cameracontrol.ui.fragment;

/**
 * Forwards the success flag and code to onStopCapture when run.
 */
class CaptureStoppedRunnable implements Runnable {
    final CameraMainControllerFragment fragment;
    final int code;
    final boolean success;

    CaptureStoppedRunnable(CameraMainControllerFragment cameraMainControllerFragment, boolean success, int code) {
        this.fragment = cameraMainControllerFragment;
        this.success = success;
        this.code = code;
    }

    @Override
    public void run() {
        this.fragment.onStopCapture(this.success, this.code);
    }
}
