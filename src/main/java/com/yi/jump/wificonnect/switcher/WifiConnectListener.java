/*
 * Callbacks through which the connector reports scan results, found devices, progress, timeout,
 * the connection result, the finish, and device connects and disconnects to its client.
 */
package com.yi.jump.wificonnect.switcher;

import android.net.wifi.ScanResult;

import com.antsz13.devicedao.DeviceInfo;

import java.util.List;

public interface WifiConnectListener {
    void onConnectTimeout();

    void onProgress(int progress);

    void onDeviceFound(DeviceInfo deviceInfo);

    void onScanResults(List<ScanResult> results);

    void onResult(boolean connected, String result);

    void onFinish();

    void onDeviceConnected(DeviceInfo target);

    void onDeviceDisconnected(DeviceInfo device);

}
