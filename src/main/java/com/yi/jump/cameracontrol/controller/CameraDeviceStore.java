/*
 * Stores known camera devices through the app's DAO session, keyed by MAC address, which
 * matchesDevice compares against a scan result's BSSID. Wi-Fi scan results are matched against
 * stored entries by BSSID and then by exact SSID. The single instance is built lazily from the
 * first context passed, and later contexts are ignored.
 */
package com.yi.jump.cameracontrol.controller;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.antsz13.devicedao.DaoSession;
import com.antsz13.devicedao.DeviceInfo;
import com.antsz13.devicedao.SportsCameraDao;
import com.yi.jump.main.CameraApplication;

import java.util.List;

public class CameraDeviceStore {
    private static CameraDeviceStore instance;
    private DaoSession session;
    private SportsCameraDao deviceDao;

    private CameraDeviceStore(Context context) {
        session = CameraApplication.getDaoSession(context);
        deviceDao = session.getSportsCameraDao();
    }

    public static CameraDeviceStore getInstance(Context context) {
        if (instance == null) {
            instance = new CameraDeviceStore(context);
        }
        return instance;
    }

    public List<DeviceInfo> getAllDevices() {
        return deviceDao.loadAll();
    }

    /**
     * Updates when the loaded list already contains an equal entry, and otherwise falls back to
     * insertOrReplace.
     */
    public void saveDevice(DeviceInfo info) {
        List<DeviceInfo> devices = getAllDevices();
        if (devices != null && devices.contains(info)) {
            deviceDao.update(info);
        } else {
            deviceDao.insertOrReplace(info);
        }
    }

    public void deleteDevice(String mac) {
        if (mac != null) {
            deviceDao.deleteByKey(mac);
        }
    }

    public boolean matchesScanResult(ScanResult result) {
        return this.matchesDevice(result.SSID, result.BSSID);
    }

    /**
     * An unknown BSSID returns false. A known one matches only when its stored SSID equals SSID
     * exactly, case included.
     */
    public boolean matchesDevice(String SSID, String BSSID) {
        DeviceInfo info = this.deviceDao.load(BSSID);
        if (info == null) {
            return false;
        }
        return info.getSsid().equals(SSID);
    }

    public DeviceInfo getDevice(String mac) {
        return deviceDao.load(mac);
    }

    public void updateDevice(DeviceInfo device) {
        deviceDao.update(device);
    }

    public void removeDevice(DeviceInfo device) {
        deviceDao.delete(device);
    }

    public boolean hasDevice(String mac) {
        return deviceDao.load(mac) != null;
    }
}
