/*
 * On each run, adds one to the controller's elapsedSeconds and reports the new value through
 * setElapsedSeconds, all on the Timer's thread.
 */
package com.yi.jump.cameracontrol.controller;

import java.util.TimerTask;

class PeriodicTask extends TimerTask {
    final PeriodicTimer owner;

    PeriodicTask(PeriodicTimer timer) {
        owner = timer;
    }

    @Override
    public void run() {
        owner.owner.elapsedSeconds++;
        owner.owner.setElapsedSeconds(owner.owner.elapsedSeconds);
    }
}
