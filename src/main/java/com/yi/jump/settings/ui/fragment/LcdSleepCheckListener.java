/*
 * Turns the LCD sleep switch into camera commands: a new lcd_sleep value, with an analytics event,
 * is sent only when the switch state disagrees with the stored setting.
 */
package com.yi.jump.settings.ui.fragment;

import android.widget.CompoundButton;

import com.yi.jump.statistic.StatisticHelper;

class LcdSleepCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SystemSettingFragment fragment;

    LcdSleepCheckListener(SystemSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        boolean changed = true;
        String newValue = null;
        // Stored "on" and unchecked gives "off"; anything but "on", including null, and checked
        // gives "on"; a matching state sends nothing, so a setChecked call that mirrors the
        // setting stays silent.
        if (("on".equals(fragment.cameraManager.getSetting("lcd_sleep"))) && (!isChecked))
        {
            newValue = "off";
        }
        else if ((!"on".equals(fragment.cameraManager.getSetting("lcd_sleep"))) && (isChecked))
        {
            newValue = "on";
        }
        else
        {
            changed = false;
        }
        if (changed)
        {
            StatisticHelper.sendEventResult(fragment.getActivity(), "CameraSetting_KeyValue", "lcd_sleep_" + newValue);
            fragment.cameraManager.setSetting("lcd_sleep", newValue, fragment);
        }
    }
}
