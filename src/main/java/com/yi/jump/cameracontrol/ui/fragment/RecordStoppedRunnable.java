/*
 * Keeps a shot result so that running it later calls onShotResult with the success flag and code
 * fixed at construction.
 */
package com.yi.jump.cameracontrol.ui.fragment;

/**
 * Forwards the success flag and code to onShotResult when run.
 */
class RecordStoppedRunnable implements Runnable {
    final CameraMainControllerFragment fragment;
    final int code;
    final boolean success;

    RecordStoppedRunnable(CameraMainControllerFragment cameraMainControllerFragment, boolean success, int code) {
        this.fragment = cameraMainControllerFragment;
        this.success = success;
        this.code = code;
    }

    @Override
    public void run() {
        this.fragment.onShotResult(this.success, this.code);
    }
}
