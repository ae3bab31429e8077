/*
 * Runnable that switches the main controller fragment to photo mode when given CaptureMode, and to
 * video mode for any other camera mode, including null.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import com.yi.jump.main.lib.constants.Constant;

class ModeSwitcher implements Runnable {
    final CameraMainControllerFragment fragment;
    final Constant.CameraMode mode;

    ModeSwitcher(CameraMainControllerFragment cameraMainControllerFragment, Constant.CameraMode cameraMode) {
        this.fragment = cameraMainControllerFragment;
        this.mode = cameraMode;
    }

    @Override
    public void run() {
        if (this.mode == Constant.CameraMode.CaptureMode) {
            this.fragment.showPhotoMode();
        } else {
            this.fragment.showVideoMode();
        }
    }
}
