package com.yi.jump.main.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SyncingFormattingDialogFragment fragment;

    CancelClickListener(SyncingFormattingDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closes the dialog without going through DimPanelListener. dismissCallback still fires if it
     * was shown via showSafely.
     */
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
