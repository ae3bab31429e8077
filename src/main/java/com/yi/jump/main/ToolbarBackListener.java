/*
 * Keeps the activity given when built; every click calls its onBackPressed, so any back override
 * in that activity runs too.
 */
package com.yi.jump.main;

import android.app.Activity;
import android.view.View;

/**
 * A toolbar's navigation button: leaves the screen as back does.
 */
class ToolbarBackListener implements View.OnClickListener {
    final Activity activity;

    ToolbarBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
