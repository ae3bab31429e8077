/*
 * Cleans up after a factory reset: removes the stored camera device for the captured BSSID and
 * forgets the captured Wi-Fi network. All values are fixed at construction, so it acts on the
 * network seen when the user confirmed.
 */
package com.yi.jump.settings.ui.fragment;

import android.content.Context;

import com.yi.jump.cameracontrol.controller.CameraDeviceStore;
import com.yi.jump.wificonnect.switcher.WifiHelper;

class FactoryResetRunnable implements Runnable
{
    final FactoryResetDialogListener outer;
    final Context context;
    final String bssid;
    final WifiHelper wifiHelper;
    final String ssid;

    FactoryResetRunnable(FactoryResetDialogListener outer, Context context, String bssid, WifiHelper wifiHelper, String ssid)
    {
        this.outer = outer;
        this.context = context;
        this.bssid = bssid;
        this.wifiHelper = wifiHelper;
        this.ssid = ssid;
    }

    @Override
    public void run()
    {
        CameraDeviceStore.getInstance(context).deleteDevice(bssid);
        wifiHelper.forgetNetwork(ssid);
    }
}
