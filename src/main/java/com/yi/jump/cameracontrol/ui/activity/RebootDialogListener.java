/*
 * Confirms the reboot dialog opened by rebootRig; the other button and outside taps do nothing
 * here.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.DialogFragment;

import com.yi.jump.main.widget.DimPanelListener;

class RebootDialogListener implements DimPanelListener {
    final JumpMainActivity activity;

    RebootDialogListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        // endSession(false) sends reboot(null), then posts a disconnect 500 ms later on the
        // activity handler.
        activity.endSession(false);
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {
    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
