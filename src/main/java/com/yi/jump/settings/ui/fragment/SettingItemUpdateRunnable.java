/*
 * Updates the settings screen after a setting change, chosen by key. LED and LCD rows are rebound
 * so they read the current value from CameraController again, the clock row shows the given
 * subtitle, and a factory reset removes the stored device, forgets the current network and
 * refreshes the camera manager. Other keys do nothing.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.cameracontrol.controller.CameraDeviceStore;
import com.yi.jump.wificonnect.switcher.WifiHelper;
import com.yi.jumpcamera.R;

class SettingItemUpdateRunnable implements Runnable
{
    final SystemSettingFragment fragment;
    final String key;
    final String subtitle;

    SettingItemUpdateRunnable(SystemSettingFragment fragment, String key, String subtitle)
    {
        this.fragment = fragment;
        this.key = key;
        this.subtitle = subtitle;
    }

    @Override
    public void run()
    {
        if (("led_mode".equals(key)))
        {
            fragment.refreshPending = true;
            fragment.ledsLayout.bind(fragment.getString(R.string.setting_led_mode), "led_mode", true);
        }
        else if (("lcd_sleep".equals(key)))
        {
            fragment.lcdLayout.bind(fragment.getString(R.string.setting_lcd_mode), "lcd_sleep", true);
        }
        else if (("camera_clock".equals(key)))
        {
            // subtitle is used only in this branch.
            fragment.syncTimeLayout.setSubtitle(subtitle);
        }
        else if (("restore_factory_settings".equals(key)))
        {
            WifiHelper wifiHelper = new WifiHelper(fragment.getActivity());
            CameraDeviceStore.getInstance(fragment.getActivity()).deleteDevice(wifiHelper.getBssid());
            wifiHelper.forgetNetwork(wifiHelper.getSsid());
            fragment.cameraManager.refresh();
        }
    }
}
