/*
 * Runnable that just calls finish on the held base setting activity.
 */
package com.yi.jump.settings.ui.activity;

class FinishRunnable implements Runnable {
    final CameraBaseSettingActivity activity;

    FinishRunnable(CameraBaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
