/*
 * Acts on the confirm button of the error dialog shown by ShowEventDialogRunnable, reading the
 * ErrorDialogText and the activity through that runnable.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.DialogFragment;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.widget.DimPanelListener;

class EventDialogListener implements DimPanelListener {
    final ShowEventDialogRunnable owner;

    EventDialogListener(ShowEventDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        // The flags are checked in this order, so the first true one wins. Retryable reconnects
        // and reboot-required reboots, both through endSession, which also disconnects 500 ms
        // later. A sync error starts a sync. If none is true, the dialog only closes.
        if (owner.dialogText.isRetryable()) {
            owner.activity.endSession(true);
        } else if (owner.dialogText.isRebootRequired()) {
            owner.activity.endSession(false);
        } else if (owner.dialogText.isSyncError()) {
            CameraController.getInstance().sync(owner.activity, -1);
        }
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {

    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
