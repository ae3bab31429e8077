/*
 * Watcher that clears the Wi-Fi form's hints after each edit: an SSID that is empty once trimmed
 * hides ssidRemind, and an empty password clears passwordRemind.
 */
package com.yi.jump.settings.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class WifiTextWatcher implements TextWatcher {

    final CameraWifiSettingActivity activity;

    WifiTextWatcher(CameraWifiSettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are checked whatever field changed, so one watcher can serve both; only the
        // SSID is trimmed, so a password of spaces keeps its hint.
        if (TextUtils.isEmpty(activity.ssidEdit.getText().toString().trim())) {
            activity.ssidRemind.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(activity.passwordEdit.getText().toString())) {
            activity.passwordRemind.setText("");
        }
    }
}
