/*
 * Re-enables the shoot button of the fragment, reached through the ShutterDisabler that scheduled
 * this runnable.
 */
package com.yi.jump.cameracontrol.ui.fragment;

class ShutterEnabler implements Runnable {
    final ShutterDisabler disabler;

    ShutterEnabler(ShutterDisabler shutterDisabler) {
        this.disabler = shutterDisabler;
    }

    @Override
    public void run() {
        this.disabler.fragment.shootButton.setEnabled(true);
    }
}
