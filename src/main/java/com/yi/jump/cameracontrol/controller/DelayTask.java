/*
 * Timer task that, when run on the Timer's thread, tells the owning controller the capture delay
 * has expired.
 */
package com.yi.jump.cameracontrol.controller;

import java.util.TimerTask;

class DelayTask extends TimerTask {
    final DelayTimer owner;

    DelayTask(DelayTimer timer) {
        owner = timer;
    }

    @Override
    public void run() {
        owner.owner.onDelayExpired();
    }
}
