/*
 * Task that rebuilds the status activity's camera list with refreshCameraList(false) and redraws
 * the adapter, without starting another camera query.
 */
package com.yi.jump.settings.ui.activity;

class CameraStatusRefreshRunnable implements Runnable {
    final CameraStatusActivity activity;

    CameraStatusRefreshRunnable(CameraStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCameraList(false);
        activity.adapter.notifyDataSetChanged();
    }
}
