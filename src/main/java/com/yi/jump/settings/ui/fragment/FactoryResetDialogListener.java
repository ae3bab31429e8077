/*
 * Handles the factory reset confirmation: the right button captures the current Wi-Fi network,
 * schedules a delayed cleanup of it, asks the camera to restore factory settings and closes the
 * dialog. The left button just closes it, and a tap outside does nothing.
 */
package com.yi.jump.settings.ui.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Handler;

import com.yi.jump.main.widget.DimPanelListener;
import com.yi.jump.wificonnect.switcher.WifiHelper;

class FactoryResetDialogListener implements DimPanelListener
{
    final SystemSettingFragment fragment;

    FactoryResetDialogListener(SystemSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyAreaClick(DialogFragment dialog)
    {
    }

    @Override
    public void onLeftClick(DialogFragment dialog)
    {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(DialogFragment dialog)
    {
        Context context = fragment.getContext();
        WifiHelper wifiHelper = new WifiHelper(context);
        // getSsid is expected to give a quoted name at least two characters long; a shorter string
        // makes the substring below throw.
        String quotedSsid = wifiHelper.getSsid();
        // drop the surrounding quotes of the SSID
        String ssid = quotedSsid.substring(1, quotedSsid.length() - 1);
        String bssid = wifiHelper.getBssid();
        // Runs after 1000 ms on this thread's looper, so the reset request below is sent first,
        // while SSID and BSSID are read now, before the reset.
        new Handler().postDelayed(new FactoryResetRunnable(this, context, bssid, wifiHelper, ssid), 1000L);
        fragment.cameraManager.setSetting("restore_factory_settings", "on", fragment);
        dialog.dismiss();
    }
}
