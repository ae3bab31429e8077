/*
 * Of the three TextWatcher hooks only onTextChanged acts; the activity learns that the text
 * changed but not how, so it must read the field itself.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Bound by the view binder: each edit of the password runs onPasswordEditTextChange.
 */
class PasswordTextWatcher implements TextWatcher {
    final CameraConnectActivity$$ViewBinder binder;
    final CameraConnectActivity activity;

    PasswordTextWatcher(CameraConnectActivity$$ViewBinder binder, CameraConnectActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Left empty; the interface requires it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every edit, including text set from code, so the activity is called on each
        // keystroke.
        activity.onPasswordEditTextChange();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
