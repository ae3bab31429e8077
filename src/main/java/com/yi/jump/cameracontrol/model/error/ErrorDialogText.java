/*
 * Builds the texts for an error dialog from one error code fixed at construction: title, message,
 * confirm button and cancel button, plus flags for retry, reboot and sync handling. Codes with
 * special wording are handled in switches. The rest fall back to ErrorMessages for the message and
 * to generic strings for the buttons.
 */
package com.yi.jump.cameracontrol.model.error;

import android.content.Context;

import com.yi.jump.cameracontrol.model.events.ErrorMessages;
import com.yi.jumpcamera.R;

public class ErrorDialogText {

    private int errorCode;

    public ErrorDialogText(int errCode) {
        this.errorCode = errCode;
    }

    /**
     * Only -17, -48 and -42 have a title; any other code yields an empty string.
     */
    public String getTitle(Context context) {
        String tempStr = "";
        switch (this.errorCode) {
            case -17:
                tempStr = context.getString(R.string.jump_check_failed_title_sdcard_full);
                break;
            case -48:
                tempStr = context.getString(R.string.jump_check_failed_title_sdcard_other_error);
                break;
            case -42:
                tempStr = context.getString(R.string.jump_check_failed_title_over_heat);
                break;
        }
        return tempStr;
    }

    public boolean isRetryable() {
        return ErrorMessages.isConnectionFailed(this.errorCode);
    }

    /**
     * Same grouping as CameraInfo's message, but with the check-failed strings and an added
     * storage-full message for -17.
     */
    public String getMessage(Context context) {
        String tempStr = "";
        switch (this.errorCode) {
            case -47:
            case -38:
            case -37:
            case -1:
                tempStr = context.getString(R.string.jump_check_failed_message_reboot_error);
                break;
            case -42:
                tempStr = context.getString(R.string.jump_check_failed_message_over_hot);
                break;
            case -17:
                tempStr = context.getString(R.string.jump_check_failed_message_sdcard_full);
                break;
            default:
                tempStr = ErrorMessages.getErrorMessage(context, errorCode);
        }
        return tempStr;
    }

    public boolean isRebootRequired() {
        return ErrorMessages.isRecoverableError(this.errorCode);
    }

    /**
     * Reboot codes -47, -38, -37 and -1 get a reboot label, -45 a sync label, and all others the
     * confirm label.
     */
    public String getButtonText(Context context) {
        String text = "";
        switch (this.errorCode) {
            case -47:
            case -38:
            case -37:
            case -1:
                text = context.getString(R.string.jump_dialog_button_reboot);
                break;
            case -45:
                text = context.getString(R.string.jump_sync_button_title);
                break;
            default:
                text = context.getResources().getString(R.string.confirm);
        }
        return text;
    }

    /**
     * -45 is the same code that getButtonText labels with the sync title.
     */
    public boolean isSyncError() {
        return this.errorCode == -45;
    }

    /**
     * Only the reboot codes and the sync code get a cancel label; every other code returns an
     * empty string.
     */
    public String getCancelText(Context context) {
        String text = "";
        switch (this.errorCode) {
            case -47:
            case -38:
            case -37:
            case -1:
            case -45:
                text = context.getResources().getString(R.string.cancel);
                break;
            default:
                text = "";
        }
        return text;
    }
}
