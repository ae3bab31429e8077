/*
 * Defers stopping the preview's players to whichever thread runs it; the fragment field is read
 * when it runs, not when built.
 */
package com.yi.jump.preview;

/**
 * Releases all five players in the activity's preview fragment.
 */
class StopPlayersRunnable implements Runnable {

    final JumpPreviewActivity activity;

    StopPlayersRunnable(JumpPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slavePreviewFragment.stopPlayers();
    }
}
