/*
 * Recomputes the toolbar title from the camera's mode settings after a ModeChangedEvent, on the UI
 * thread.
 */
package com.yi.jump.cameracontrol.ui.activity;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.lib.constants.Constant.CameraMode;
import com.yi.jump.main.lib.constants.Constant.RecordMode;
import com.yi.jumpcamera.R;

class UpdateTitleRunnable implements Runnable {
    final JumpMainActivity activity;

    UpdateTitleRunnable(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String camMode = CameraController.getInstance().getSetting("system_mode");
        // Compares ignoring case, but calls equalsIgnoreCase on the setting itself, so system_mode
        // must be non-null. Unlike updateTitleForMode, an empty mode gets no default title.
        if (camMode.equalsIgnoreCase(CameraMode.CaptureMode.toString())) {
            activity.updateTitle(activity.getString(R.string.jump_main_photo_capture_title));
        } else if (camMode.equalsIgnoreCase(CameraMode.RecordMode.toString())) {
            // Example: a system_mode matching RecordMode with a rec_mode matching TIMELAPES shows
            // the timelapse title. Any other rec_mode leaves the current title unchanged, and
            // rec_mode must also be non-null.
            String recordMode = CameraController.getInstance().getSetting("rec_mode");
            if (recordMode.equalsIgnoreCase(RecordMode.NORMAL.toString())) {
                activity.updateTitle(activity.getString(R.string.jump_main_video_capture_title));
            } else if (recordMode.equalsIgnoreCase(RecordMode.TIMELAPES.toString())) {
                activity.updateTitle(activity.getString(R.string.jump_main_timelapse_capture_title));
            }
        }
    }
}
