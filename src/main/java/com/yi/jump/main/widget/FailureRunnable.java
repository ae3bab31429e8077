/*
 * Switches a SyncingFormattingDialogFragment from its progress panel to its error panel. It is
 * posted with runOnUiThread because it touches views.
 */
package com.yi.jump.main.widget;

import android.view.View;

import com.yi.jumpcamera.R;

class FailureRunnable implements Runnable {
    final SyncingFormattingDialogFragment fragment;

    FailureRunnable(SyncingFormattingDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // operationName is lower-cased into the format string, and stays "" when the mode was
        // neither 1 nor 2.
        fragment.errorInfoView.setText(fragment.getString(R.string.jump_sync_format_fail, fragment.operationName.toLowerCase()));
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
