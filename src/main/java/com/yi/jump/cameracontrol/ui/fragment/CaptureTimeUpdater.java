/*
 * Refreshes the shooting-time label on the main controller fragment, either formatting a new time
 * value or re-sizing the text already shown. Time-lapse recording uses the fragment's own
 * formatter, and every other record mode uses TimeFormat.formatDuration.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.main.lib.util.TimeFormat;
import com.yi.jumpcamera.R;

class CaptureTimeUpdater implements Runnable {
    final CameraMainControllerFragment fragment;
    final int time;

    CaptureTimeUpdater(CameraMainControllerFragment cameraMainControllerFragment, int time) {
        this.fragment = cameraMainControllerFragment;
        this.time = time;
    }

    @Override
    public void run() {
        int textSizeRes;
        String text;
        // -1 keeps the text currently shown
        if (this.time == -1) {
            text = this.fragment.videoTimeView.getText().toString();
        } else {
            text = this.fragment.cameraController.getRecordMode() == Constant.RecordMode.TIMELAPES ? this.fragment.formatTime(this.time) : TimeFormat.formatDuration(this.time);
        }
        // An empty string leaves both the label's text and its size unchanged.
        if (!TextUtils.isEmpty(text)) {
            Resources resources = this.fragment.getContext().getResources();
            // The size is picked by whether the parameter list is visible; the pixel value applies
            // as is.
            if (this.fragment.infoList.getVisibility() == View.VISIBLE) {
                textSizeRes = R.dimen.jump_shoot_capture_time_text_size;
            } else {
                textSizeRes = R.dimen.jump_shoot_capture_time_normal_text_size;
            }
            int dimensionPixelSize = resources.getDimensionPixelSize(textSizeRes);
            // COMPLEX_UNIT_PX is needed because getDimensionPixelSize already returns pixels; the
            // one-argument setTextSize would read the number as scaled pixels and enlarge it
            // again.
            this.fragment.videoTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
            this.fragment.videoTimeView.setText(text);
        }
    }
}
