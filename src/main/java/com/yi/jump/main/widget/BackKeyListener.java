/*
 * Dialog key listener that reports the back key as handled, so a dialog using it cannot be closed
 * with back, while other keys pass on.
 */
package com.yi.jump.main.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final SyncingFormattingDialogFragment fragment;

    BackKeyListener(SyncingFormattingDialogFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
