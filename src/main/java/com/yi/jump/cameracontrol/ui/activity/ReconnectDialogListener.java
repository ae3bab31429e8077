/*
 * Backs the disconnect dialog shown after a lost session; its button reopens the connect screen.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.DialogFragment;
import android.content.Intent;

import com.yi.jump.main.widget.DimPanelListener;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;

class ReconnectDialogListener implements DimPanelListener {
    final JumpMainActivity activity;

    ReconnectDialogListener(final JumpMainActivity jumpMainActivity) {
        this.activity = jumpMainActivity;
    }

    @Override
    public void onRightClick(DialogFragment dialog) {
        Intent intent = new Intent(activity, CameraConnectActivity.class);
        // Request code 111 routes the outcome to JumpMainActivity.onActivityResult, the same path
        // used at startup and by connectRig.
        activity.startActivityForResult(intent, 111);
        // The dialog is dismissed only after startActivityForResult has been called.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onLeftClick(DialogFragment dialog) {

    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog) {

    }
}
