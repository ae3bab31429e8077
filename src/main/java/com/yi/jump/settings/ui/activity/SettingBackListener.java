package com.yi.jump.settings.ui.activity;

import android.view.View;

/**
 * Toolbar back click, which cancels the value screen.
 */
class SettingBackListener implements View.OnClickListener {

    final SettingValueActivity activity;

    SettingBackListener(SettingValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
