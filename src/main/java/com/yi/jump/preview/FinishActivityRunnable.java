/*
 * Second step of the delayed finish: ends the activity reached through the DelayedFinishRunnable
 * that posted it.
 */
package com.yi.jump.preview;

class FinishActivityRunnable implements Runnable {

    final DelayedFinishRunnable holder;

    FinishActivityRunnable(DelayedFinishRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.finish();
    }
}
