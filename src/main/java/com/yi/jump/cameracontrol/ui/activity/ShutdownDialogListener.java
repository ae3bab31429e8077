/*
 * Confirms the shutdown dialog opened by shutDownRig; the other button and outside taps are
 * ignored.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.DialogFragment;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.widget.DimPanelListener;

class ShutdownDialogListener implements DimPanelListener {
    final JumpMainActivity activity;

    ShutdownDialogListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        // Shutdown is requested first. The disconnect follows 500 ms later on activity.handler
        // through ShutdownDelayRunnable, the same delay endSession uses.
        CameraController.getInstance().shutDown(activity);
        activity.handler.postDelayed(new ShutdownDelayRunnable(this), 500);
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {

    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
