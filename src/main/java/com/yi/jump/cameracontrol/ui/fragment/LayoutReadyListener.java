/*
 * One-shot layout listener: on the first global layout pass it unregisters itself from the
 * temperature view's observer and has the info fragment resize its info views.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CameraInfoFragment fragment;

    LayoutReadyListener(CameraInfoFragment cameraInfoFragment) {
        this.fragment = cameraInfoFragment;
    }

    @Override
    public void onGlobalLayout() {
        this.fragment.temperatureInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.fragment.resizeInfoViews();
    }
}
