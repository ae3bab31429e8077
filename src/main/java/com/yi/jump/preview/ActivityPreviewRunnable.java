package com.yi.jump.preview;

/**
 * Releases all five players in the activity's preview fragment.
 */
class ActivityPreviewRunnable implements Runnable {

    final JumpPreviewActivity activity;

    ActivityPreviewRunnable(JumpPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slavePreviewFragment.stopPlayers();
    }
}
