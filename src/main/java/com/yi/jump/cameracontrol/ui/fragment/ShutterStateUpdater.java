/*
 * Runnable that syncs the shoot button's enabled state with whether a camera session is active.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import com.yi.jump.cameracontrol.model.events.MessageDispatcher;

class ShutterStateUpdater implements Runnable {
    final CameraMainControllerFragment fragment;

    ShutterStateUpdater(CameraMainControllerFragment cameraMainControllerFragment) {
        this.fragment = cameraMainControllerFragment;
    }

    @Override
    public void run() {
        // Skipped once the fragment has no activity; otherwise the shutter's enabled state follows
        // MessageDispatcher.sessionActive.
        if (this.fragment.getActivity() != null) {
            // The static flag is read when the runnable runs, not when it was created, so a change
            // made between posting and running is honoured.
            if (MessageDispatcher.sessionActive) {
                this.fragment.shootButton.setEnabled(true);
            } else {
                this.fragment.shootButton.setEnabled(false);
            }
        }
    }
}
