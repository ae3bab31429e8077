/*
 * Lets the record state be computed on one thread and applied later: run passes the recording
 * flag, the notify flag and the error code fixed at construction to updateShootState, unchanged.
 */
package com.yi.jump.cameracontrol.ui.fragment;

/**
 * Holds the shoot state so updateShootState runs with it whenever this Runnable is executed.
 */
class RecordStateRunnable implements Runnable {
    final CameraMainControllerFragment fragment;
    final boolean recording;
    final boolean notify;
    final int errCode;

    RecordStateRunnable(CameraMainControllerFragment cameraMainControllerFragment, boolean recording, boolean notify, int errCode) {
        this.fragment = cameraMainControllerFragment;
        this.recording = recording;
        this.notify = notify;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        this.fragment.updateShootState(this.recording, this.notify, this.errCode);
    }
}
