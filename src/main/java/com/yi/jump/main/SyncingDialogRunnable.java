/*
 * Builds the syncing or formatting dialog from the given mode, camera id and controller-format
 * flag, and shows it without a cancel option. It stores the dialog on the activity so that
 * showSyncingDialog can check its visibility and dismissSyncingDialog can close it.
 */
package com.yi.jump.main;

import android.os.Bundle;

import com.yi.jump.main.widget.SyncingFormattingDialogFragment;
import com.yi.jumpcamera.R;

class SyncingDialogRunnable implements Runnable {
    final BaseActivity activity;
    final int mode;
    final int cameraId;
    final boolean formatController;

    SyncingDialogRunnable(BaseActivity activity, int mode, int cameraId, boolean formatController) {
        this.activity = activity;
        this.mode = mode;
        this.cameraId = cameraId;
        this.formatController = formatController;
    }

    @Override
    public void run() {
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        arguments.putInt("cameraId", cameraId);
        arguments.putBoolean("format_controller", formatController);
        arguments.putInt("style", R.style.DimPanel_no_animation);

        // Replaces any earlier reference, so dismissSyncingDialog only reaches the most recently
        // shown dialog.
        activity.syncingDialog =  (SyncingFormattingDialogFragment)SyncingFormattingDialogFragment.instantiate(
                activity,
                SyncingFormattingDialogFragment.class.getName(),
                arguments
        );

        activity.syncingDialog.setCancelable(false);
        activity.syncingDialog.showSafely(activity);
    }
}
