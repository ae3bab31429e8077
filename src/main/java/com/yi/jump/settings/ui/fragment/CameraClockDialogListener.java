/*
 * Handles the camera clock sync dialog: the right button sends the phone's current date and time
 * to the camera as the camera_clock setting, with the fragment as callback, then closes the
 * dialog; the left button only closes it.
 */
package com.yi.jump.settings.ui.fragment;

import android.app.DialogFragment;

import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.main.lib.util.TimeFormat;
import com.yi.jump.main.widget.DimPanelListener;

import java.util.Date;

class CameraClockDialogListener implements DimPanelListener
{
    final SystemSettingFragment fragment;

    CameraClockDialogListener(SystemSettingFragment fragment)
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
        // The time is taken at the moment of the click, not when the dialog opened.
        String clockTime = TimeFormat.formatDateTime(new Date().getTime());
        fragment.cameraManager.setSetting("camera_clock", clockTime, fragment);
        AppLog.debug("debug_event", CameraClockDialogListener.this.getClass() + " post SettingItemChangedEvent", new Object[0]);
        dialog.dismiss();
    }
}
