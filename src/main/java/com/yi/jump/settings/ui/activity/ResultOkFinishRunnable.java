package com.yi.jump.settings.ui.activity;

import android.app.Activity;

/**
 * Sets RESULT_OK and then finishes; switchMode posts this after a mode change.
 */
class ResultOkFinishRunnable implements Runnable {

    final SettingValueActivity activity;

    ResultOkFinishRunnable(SettingValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
