/*
 * Refreshes the SD card tile of the camera info fragment with the remaining recording time as
 * formatted text and a background colour, but only while the fragment is attached.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import com.yi.jumpcamera.R;

/**
 * Recomputes the remaining capacity as videoCapacity minus recordedSeconds and colours the row by
 * fixed thresholds.
 */
class RemainingCountUpdater implements Runnable {
    final CameraInfoFragment fragment;

    RemainingCountUpdater(CameraInfoFragment cameraInfoFragment) {
        this.fragment = cameraInfoFragment;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            // remaining capacity, never below zero
            int remaining = Math.max(this.fragment.videoCapacity - this.fragment.recordedSeconds, 0);
            String formatDuration = this.fragment.formatDuration(remaining);
            this.fragment.sdcardTitle.setText(formatDuration);
            // The thresholds use the same unit as the capacity: 50 remaining shows the wrong
            // colour, 100 shows the warning colour, and 140 or more shows the default background.
            if (remaining < 70) {
                this.fragment.sdcardInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_wrong));
            } else if (remaining < 140) {
                this.fragment.sdcardInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_bottom_info_warning));
            } else {
                this.fragment.sdcardInfo.setBackgroundColor(this.fragment.getResources().getColor(R.color.jump_mode_param_list_background));
            }
        }
    }
}
