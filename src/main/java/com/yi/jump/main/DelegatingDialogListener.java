/*
 * Wraps a caller's dialog listener: clicks are forwarded to it when one is given. Without one,
 * either button dismisses the dialog and taps on the empty area do nothing.
 */
package com.yi.jump.main;

import android.app.DialogFragment;

import com.yi.jump.main.widget.DimPanelListener;

class DelegatingDialogListener implements DimPanelListener {
    final BaseActivity activity;
    final DimPanelListener delegate;

    DelegatingDialogListener(BaseActivity activity, DimPanelListener delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        if (delegate != null) {
            delegate.onRightClick(dialog);
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {
        if (delegate != null) {
            delegate.onLeftClick(dialog);
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {
        if (delegate != null) {
            delegate.onEmptyAreaClick(dialog);
        }
    }
}
