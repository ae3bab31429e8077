/*
 * Pairs a reported setting with the fragment so the redraw can be posted to another thread.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.settings.model.option.SettingOption;

/**
 * Refreshes the settings layout only when the reported setting changed; otherwise it does nothing.
 */
class RefreshLayoutRunnable implements Runnable {
    final SettingOption option;
    final CameraSettingFragment fragment;

    RefreshLayoutRunnable(CameraSettingFragment fragment, SettingOption option) {
        this.fragment = fragment;
        this.option = option;
    }

    @Override
    public void run() {
        // An unchanged value skips the redraw, so repeated reports of one value cost no layout
        // work.
        if (this.option.isChanged()) {
            this.fragment.refreshLayout();
        }
    }
}
