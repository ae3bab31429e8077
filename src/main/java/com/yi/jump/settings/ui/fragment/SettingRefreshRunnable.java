/*
 * Reports a failed setting change: it shows the error dialog for errCode, then for the LED or LCD
 * key sets the switch back to the stored value, undoing the user's toggle. The activity must be a
 * BaseActivity.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.main.BaseActivity;

class SettingRefreshRunnable implements Runnable
{
    final SystemSettingFragment fragment;
    final int errCode;
    final String key;

    SettingRefreshRunnable(SystemSettingFragment fragment, int errCode, String key)
    {
        this.fragment = fragment;
        this.errCode = errCode;
        this.key = key;
    }

    @Override
    public void run()
    {
        ((BaseActivity)fragment.getActivity()).showErrorDialog(errCode);
        if ("led_mode".equals(key))
        {
            // Only "all enable" counts as on; any other LED mode, or null, turns the switch off.
            if ("all enable".equals(fragment.cameraManager.getSetting("led_mode"))) {
                fragment.ledSwitch.setChecked(true);
            }
            else {
                fragment.ledSwitch.setChecked(false);
            }
        }
        else if ("lcd_sleep".equals(key))
        {
            if ("on".equals(fragment.cameraManager.getSetting("lcd_sleep"))) {
                fragment.lcdSwitch.setChecked(true);
            }
            else {
                fragment.lcdSwitch.setChecked(false);
            }
        }
    }
}
