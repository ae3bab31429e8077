/*
 * Shows the message for an error code in a one-button dialog that cannot be cancelled. Only its
 * confirm button, through DismissDialogListener, closes it. BaseActivity runs it through
 * runOnUiThread.
 */
package com.yi.jump.main;

import android.os.Bundle;

import com.yi.jump.cameracontrol.model.events.ErrorMessages;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jumpcamera.R;

class MessageDialogRunnable implements Runnable {
    final BaseActivity activity;
    final int errorCode;

    MessageDialogRunnable(BaseActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The text comes from the activity's base context, so it follows that context's locale.
        String message = ErrorMessages.getErrorMessage(activity.getBaseContext(), errorCode);

        Bundle arguments = new Bundle();
        arguments.putString("message", message);

        arguments.putString("right_button", activity.getString(R.string.confirm));

        arguments.putBoolean("one_button", true);
        arguments.putInt("style", R.style.DimPanel_no_animation);

        JumpCenterDialogFragment centerDialog = (JumpCenterDialogFragment)JumpCenterDialogFragment.instantiate(
                activity,
                JumpCenterDialogFragment.class.getName(),
                arguments
        );
        // The back key and outside touches no longer close the dialog.
        centerDialog.setCancelable(false);
        centerDialog.setListener(new DismissDialogListener(this));

        centerDialog.showSafely(activity);
    }
}
