/*
 * Entity for one SPORTS_CAMERA row; SportsCameraDao binds the three strings through the getters
 * and fills them back through the setters.
 */
package com.antsz13.devicedao;

/**
 * A rig network the phone has joined: its BSSID (the key), SSID and Wi-Fi password.
 */
public class DeviceInfo {
    private String bssid;
    private String ssid;
    private String password;

    /**
     * Lets SportsCameraDao.readEntity create an empty instance and then set each field from the
     * cursor.
     */
    public DeviceInfo() {
    }

    public DeviceInfo(String bssid, String ssid, String password) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.password = password;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
