/*
 * Saves the device, if any, through CameraDeviceStore, then finishes with RESULT_OK; a null device
 * still finishes with success.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.app.Activity;

import com.antsz13.devicedao.DeviceInfo;
import com.yi.jump.cameracontrol.controller.CameraDeviceStore;

/**
 * Runs a moment after the session opened: the rig's network is stored and the main screen gets
 * the connected result.
 */
class ConnectSuccessRunnable implements Runnable {
    final CameraConnectActivity activity;
    final DeviceInfo device;

    ConnectSuccessRunnable(CameraConnectActivity activity, DeviceInfo device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        // Saving first lets canConnectDirectly match this network on a later search.
        if (device != null) {
            CameraDeviceStore.getInstance(activity).saveDevice(device);
        }
        // The result must be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
