/*
 * Refreshes the SD-card tile of a CameraInfoFragment. The title shows the photo or video capacity,
 * chosen by the cached system_mode. A non-empty status picks the tile's background colour. It
 * touches views, so it has to run on the main thread.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.text.TextUtils;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jumpcamera.R;

/**
 * Shows photoCapacity in capture mode and the formatted videoCapacity in any other mode.
 */
class SdcardStatusUpdater implements Runnable {
    final CameraInfoFragment fragment;
    final String status;

    SdcardStatusUpdater(CameraInfoFragment cameraInfoFragment, String status) {
        this.fragment = cameraInfoFragment;
        this.status = status;
    }

    @Override
    public void run() {
        // Both sides are compared through their string form.
        if (Constant.CameraMode.CaptureMode.toString().equals(CameraController.getInstance().getSetting("system_mode").toString())) {
            this.fragment.sdcardTitle.setText(String.valueOf(this.fragment.photoCapacity));
        } else {
            this.fragment.sdcardTitle.setText(this.fragment.formatDuration(this.fragment.videoCapacity));
        }
        // A null or empty status leaves the current background colour as it is.
        if (!TextUtils.isEmpty(this.status)) {
            // Only the exact lowercase strings "warning" and "wrong" select alert colours; any
            // other non-empty text, e.g. "ok", restores the parameter list background.
            if (this.status.equals("warning")) {
                this.fragment.sdcardInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_warning));
            } else if (this.status.equals("wrong")) {
                this.fragment.sdcardInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_wrong));
            } else {
                this.fragment.sdcardInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_mode_param_list_background));
            }
        }
    }
}
