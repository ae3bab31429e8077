/*
 * Dim-panel dialog listener for the main controller fragment: the left and right buttons both just
 * dismiss the dialog, and a tap on the empty area is ignored, leaving it open.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.app.DialogFragment;

import com.yi.jump.main.widget.DimPanelListener;

class DialogCallback implements DimPanelListener {
    final CameraMainControllerFragment fragment;

    DialogCallback(CameraMainControllerFragment cameraMainControllerFragment) {
        this.fragment = cameraMainControllerFragment;
    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialogFragment) {
    }

    @Override
    public void onLeftClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }

    @Override
    public void onRightClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }
}
