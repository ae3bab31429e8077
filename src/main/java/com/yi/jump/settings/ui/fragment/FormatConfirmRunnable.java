package com.yi.jump.settings.ui.fragment;

import com.yi.jump.settings.model.option.SettingOption;

/**
 * Refreshes the settings layout only when the check item is ticked; otherwise it does nothing.
 */
class FormatConfirmRunnable implements Runnable {
    final SettingOption checkItem;
    final CameraSettingFragment fragment;

    FormatConfirmRunnable(CameraSettingFragment fragment, SettingOption checkItem) {
        this.fragment = fragment;
        this.checkItem = checkItem;
    }

    @Override
    public void run() {
        if (this.checkItem.isChecked()) {
            this.fragment.refreshLayout();
        }
    }
}
