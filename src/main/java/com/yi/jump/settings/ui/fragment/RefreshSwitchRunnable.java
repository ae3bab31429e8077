/*
 * Shows the error dialog for errCode and then re-syncs the fragment's flat color switch with the
 * cached value of its currentKey. The switch ends checked only when that value is "on"; any other
 * value, including null, unchecks it.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.main.BaseActivity;

class RefreshSwitchRunnable implements Runnable {
    final CameraSettingFragment fragment;
    final int errCode;

    RefreshSwitchRunnable(CameraSettingFragment fragment, int errCode) {
        this.fragment = fragment;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        ((BaseActivity) this.fragment.getActivity()).showErrorDialog(this.errCode);
        if ("on".equals(this.fragment.cameraController.getSetting(this.fragment.currentKey))) {
            this.fragment.flatColorSwitch.setChecked(true);
        } else {
            this.fragment.flatColorSwitch.setChecked(false);
        }
    }
}
