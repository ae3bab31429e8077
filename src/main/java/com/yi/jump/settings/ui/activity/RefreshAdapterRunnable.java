package com.yi.jump.settings.ui.activity;

/**
 * Rebuilds the option list once it has arrived from the camera.
 */
class RefreshAdapterRunnable implements Runnable {

    final SettingValueActivity activity;

    RefreshAdapterRunnable(SettingValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initAdapter();
    }
}
