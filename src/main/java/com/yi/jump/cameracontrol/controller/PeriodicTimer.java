/*
 * Repeating-timer wrapper for the controller's record ticks. schedulePeriodic cancels any earlier
 * schedule and starts a new Timer whose first run is immediate, then runs once per interval in ms,
 * e.g. 1000 for normal recording.
 */
package com.yi.jump.cameracontrol.controller;

import java.util.Timer;
import java.util.TimerTask;

class PeriodicTimer {
    final CameraController owner;

    private Timer timer;

    private TimerTask timerTask;

    PeriodicTimer(CameraController controller) {
        owner = controller;
    }

    public void cancel() {
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
    }

    public void schedulePeriodic(long interval) {
        cancel();
        timer = new Timer();
        timerTask = new PeriodicTask(this);
        if (timer != null) {
            timer.schedule(timerTask, 0, interval);
        }
    }
}
