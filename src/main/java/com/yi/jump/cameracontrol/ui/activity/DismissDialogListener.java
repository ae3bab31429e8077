/*
 * Closes the one-button, non-cancelable notice built by showCenterDialog(int). Either button
 * dismisses it, and taps outside are ignored.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.DialogFragment;

import com.yi.jump.main.widget.DimPanelListener;

class DismissDialogListener implements DimPanelListener {
    final JumpMainActivity activity;

    DismissDialogListener(final JumpMainActivity jumpMainActivity) {
        this.activity = jumpMainActivity;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
