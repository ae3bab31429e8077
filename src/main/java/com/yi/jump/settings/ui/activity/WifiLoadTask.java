/*
 * Background task that reads the ssid, bssid and stored Wi-Fi password into the Wi-Fi setting
 * activity, then fills the edit fields in onPostExecute on the UI thread.
 */
package com.yi.jump.settings.ui.activity;

import android.os.AsyncTask;

class WifiLoadTask extends AsyncTask {

    final CameraWifiSettingActivity activity;

    WifiLoadTask(CameraWifiSettingActivity activity) {
        this.activity = activity;
    }

    protected String loadWifiInfo(String... params) {
        // The first and last characters of the SSID are dropped, e.g. xABCy becomes ABC.
        activity.originalSsid = activity.wifiHelper.getSsid().substring(1, activity.wifiHelper.getSsid().length() - 1);
        activity.wifiInfo = activity.wifiHelper.getBssid();
        activity.originalPassword = activity.cameraControl.getSetting("wifi_password");

        return null;
    }

    protected void applyWifiInfo(String s) {
        // Only the part after the first seven characters is shown, e.g. ABCDEFGHIJ shows HIJ; a
        // name of seven or fewer characters leaves the field unchanged.
        if (activity.originalSsid != null && activity.originalSsid.length() > 7) {
            String ssid = activity.originalSsid.substring(7, activity.originalSsid.length());
            activity.ssidEdit.setText(ssid);
            activity.ssidEdit.setSelection(ssid.length());
        }

        activity.passwordEdit.setText(activity.originalPassword);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadWifiInfo((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyWifiInfo((String) o);
    }

    @Override
    protected void onCancelled() {

    }
}
