/*
 * Handles the exit dialog from showExitDialog. Confirming closes it and drops the camera link; the
 * other button and outside taps do nothing here.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.DialogFragment;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.widget.DimPanelListener;

class ExitDialogListener implements DimPanelListener {
    final JumpMainActivity activity;

    ExitDialogListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        // The disconnect is issued right after the dismiss, with no delayed step, unlike the
        // reboot and shutdown paths.
        CameraController.getInstance().disconnect();
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {

    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
