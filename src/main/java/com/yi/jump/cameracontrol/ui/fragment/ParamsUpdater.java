package com.yi.jump.cameracontrol.ui.fragment;

/**
 * Holds the shoot state so updateShootState runs with it whenever this Runnable is executed.
 */
class ParamsUpdater implements Runnable {
    final CameraMainControllerFragment fragment;
    final boolean recording;
    final boolean busy;
    final int time;

    ParamsUpdater(CameraMainControllerFragment cameraMainControllerFragment, boolean recording, boolean busy, int time) {
        this.fragment = cameraMainControllerFragment;
        this.recording = recording;
        this.busy = busy;
        this.time = time;
    }

    @Override
    public void run() {
        this.fragment.updateShootState(this.recording, this.busy, this.time);
    }
}
