/*
 * Backs the settings-mismatch dialog from showSettingsMismatchDialog; its button starts a sync.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.DialogFragment;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.widget.DimPanelListener;

class SyncDialogListener implements DimPanelListener {
    final JumpMainActivity activity;

    SyncDialogListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        // Unlike the other listeners, this one sends the sync request before dismissing the
        // dialog. -1 is the same argument EventDialogListener passes for sync errors.
        CameraController.getInstance().sync(activity, -1);
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {

    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
