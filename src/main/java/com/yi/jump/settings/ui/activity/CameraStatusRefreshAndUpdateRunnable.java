/*
 * Task that rebuilds the status activity's camera list with refreshCameraList(false), tells the
 * adapter to redraw, then starts the query for the next camera.
 */
package com.yi.jump.settings.ui.activity;

class CameraStatusRefreshAndUpdateRunnable implements Runnable {
    final CameraStatusActivity activity;

    CameraStatusRefreshAndUpdateRunnable(CameraStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCameraList(false);
        activity.adapter.notifyDataSetChanged();
        activity.queryNextCamera();
    }
}
