/*
 * Dialog listener for error messages: either button dismisses the dialog, and taps on the empty
 * area around the panel are ignored.
 */
package com.yi.jump.main;

import android.app.DialogFragment;

import com.yi.jump.main.widget.DimPanelListener;

class DismissDialogListener implements DimPanelListener {
    final MessageDialogRunnable owner;

    DismissDialogListener(MessageDialogRunnable companion) {
        this.owner = companion;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
