/*
 * Status-button handler that opens CameraStatusActivity while the fragment is attached, then
 * closes the dialog in either case.
 */
package com.yi.jump.main.widget;

import android.content.Intent;
import android.view.View;

import com.yi.jump.settings.ui.activity.CameraStatusActivity;

class StatusClickListener implements View.OnClickListener {
    final SyncingFormattingDialogFragment fragment;

    StatusClickListener(SyncingFormattingDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // getActivity() is null once the fragment is detached; the dialog is still dismissed
        // below.
        if(fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), CameraStatusActivity.class);
            fragment.getActivity().startActivity(intent);
        }
        fragment.dismissAllowingStateLoss();
    }
}
