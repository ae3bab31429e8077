/*
 * Task that stores the new SSID and password for the connected camera in CameraDeviceStore, adding
 * a record if none exists, then asks wifiHelper to connect to originalSsid.
 */
package com.yi.jump.settings.ui.activity;

import com.antsz13.devicedao.DeviceInfo;
import com.yi.jump.cameracontrol.controller.CameraDeviceStore;

class WifiSaveRunnable implements Runnable {

    final CameraWifiSettingActivity activity;

    WifiSaveRunnable(CameraWifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CameraDeviceStore deviceSavableDao = CameraDeviceStore.getInstance(activity);
        // The device is looked up by wifiInfo, which WifiLoadTask sets to the current device id.
        DeviceInfo currentDevice = deviceSavableDao.getDevice(activity.wifiInfo);
        // A missing record is created under the current bssid with the new credentials; an
        // existing one is updated in place.
        if (currentDevice == null) {
            currentDevice = new DeviceInfo(activity.wifiHelper.getBssid(), activity.ssid, activity.password);
            deviceSavableDao.saveDevice(currentDevice);
        } else {
            currentDevice.setSsid(activity.ssid);
            currentDevice.setPassword(activity.password);
            deviceSavableDao.updateDevice(currentDevice);
        }
        activity.wifiHelper.connectWifi(activity.originalSsid);
    }
}
