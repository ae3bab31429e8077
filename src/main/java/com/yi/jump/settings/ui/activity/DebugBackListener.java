/*
 * Click handler that closes the held debug setting activity with finish, not through
 * onBackPressed.
 */
package com.yi.jump.settings.ui.activity;

import android.view.View;

class DebugBackListener implements View.OnClickListener {

    final DebugSettingActivity activity;

    DebugBackListener(DebugSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
