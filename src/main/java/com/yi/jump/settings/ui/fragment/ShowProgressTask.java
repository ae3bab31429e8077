/*
 * Builds and shows a non-cancelable progress dialog carrying message, styled as a dim panel
 * without animation. The new dialog is stored in the fragment's progressDialog field, where a
 * later dismissal must find it; running this again replaces that reference.
 */
package com.yi.jump.settings.ui.fragment;

import android.os.Bundle;

import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.widget.CustomProgressingDialogFragment;
import com.yi.jumpcamera.R;

class ShowProgressTask implements Runnable {
    final AboutSettingFragment fragment;
    final String message;

    ShowProgressTask(AboutSettingFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("message", this.message);
        bundle.putInt("style", R.style.DimPanel_no_animation);
        this.fragment.progressDialog = (CustomProgressingDialogFragment) CustomProgressingDialogFragment.instantiate(this.fragment.getActivity(), CustomProgressingDialogFragment.class.getName(), bundle);
        this.fragment.progressDialog.setCancelable(false);
        this.fragment.progressDialog.showSafely((BaseActivity) this.fragment.getActivity());
    }
}
