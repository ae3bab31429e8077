/*
 * Wraps a one-shot java.util.Timer for the controller's photo delay. Each schedule cancels any
 * pending run and starts a new Timer, and so a new thread, because a cancelled Timer cannot be
 * reused.
 */
package com.yi.jump.cameracontrol.controller;

import java.util.Timer;
import java.util.TimerTask;

class DelayTimer {
    final CameraController owner;

    private Timer timer;

    private TimerTask timerTask;

    DelayTimer(CameraController controller) {
        owner = controller;
    }

    public void cancel() {
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
    }

    public void schedule(long delay) {
        cancel();
        timer = new Timer();
        timerTask = new DelayTask(this);
        if (timer != null) {
            timer.schedule(timerTask, delay);
        }
    }
}
