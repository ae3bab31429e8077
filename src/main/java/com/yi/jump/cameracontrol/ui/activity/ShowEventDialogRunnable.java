/*
 * Builds and shows the error dialog for an ErrorDialogText event. JumpMainActivity.onEvent runs it
 * on the UI thread, and EventDialogListener later reads this object's fields.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.yi.jump.cameracontrol.model.error.ErrorDialogText;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jumpcamera.R;

class ShowEventDialogRunnable implements Runnable {
    final JumpMainActivity activity;
    final ErrorDialogText dialogText;

    ShowEventDialogRunnable(JumpMainActivity activity, ErrorDialogText dialogText) {
        this.activity = activity;
        this.dialogText = dialogText;
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The phone vibrates for two seconds each time a dialog is built, before it is shown.
        vibrator.vibrate(2000);

        Bundle bundle = new Bundle();
        bundle.putString("title", dialogText.getTitle(activity.getBaseContext()));
        bundle.putString("message", dialogText.getMessage(activity.getBaseContext()));
        bundle.putInt("style", R.style.DimPanel_no_animation);
        String button = dialogText.getButtonText(activity.getBaseContext());
        String cancel = dialogText.getCancelText(activity.getBaseContext());
        // A null or empty cancel text gives a single-button dialog; otherwise the cancel text
        // labels the left button.
        if (TextUtils.isEmpty(cancel)) {
            bundle.putBoolean("one_button", true);
        } else {
            bundle.putString("left_button", cancel);
        }
        // The right button text is set only when it is non-empty, so an empty text leaves that key
        // out of the bundle.
        if (!TextUtils.isEmpty(button)) {
            bundle.putString("right_button", button);
        }

        String DIALOG_TAG = JumpCenterDialogFragment.class.getName();
        JumpCenterDialogFragment dialog = (JumpCenterDialogFragment) JumpCenterDialogFragment
                .instantiate(activity, DIALOG_TAG, bundle);
        // Passing this runnable lets the listener reach both the activity and the dialogText when
        // the right button is pressed.
        dialog.setListener(new EventDialogListener(this));
        dialog.showSafely(activity);
    }
}
