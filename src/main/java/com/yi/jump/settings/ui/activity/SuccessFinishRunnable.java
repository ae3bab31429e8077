/*
 * Task that sets RESULT_OK on the setting value activity and then finishes it; the result has to
 * be set before finish to reach the caller.
 */
package com.yi.jump.settings.ui.activity;

import android.app.Activity;

class SuccessFinishRunnable implements Runnable {

    final SettingValueActivity activity;

    SuccessFinishRunnable(SettingValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
