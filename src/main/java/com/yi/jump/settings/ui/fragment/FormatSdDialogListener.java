/*
 * Starts an SD card format from a confirmation dialog. The right button closes the dialog, logs an
 * analytics event and calls formatSdCard with the fragment as callback, passing -2 when the
 * dialog's checkbox is ticked and 0 otherwise; the left button and taps outside leave the dialog
 * open.
 */
package com.yi.jump.settings.ui.fragment;

import android.app.DialogFragment;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.widget.DimPanelListener;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jump.statistic.StatisticHelper;

class FormatSdDialogListener implements DimPanelListener
{
    final SystemSettingFragment fragment;

    FormatSdDialogListener(SystemSettingFragment fragment)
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
    }

    @Override
    public void onRightClick(DialogFragment dialog)
    {
        dialog.dismiss();
        // The cast requires the dialog to be a JumpCenterDialogFragment; the code passed on is
        // also kept in lastResult.
        if (((JumpCenterDialogFragment)dialog).isCheckBoxChecked())
        {
            StatisticHelper.sendEventResult(fragment.getActivity(), "CameraSetting_FormatSD", "With Controller");
            fragment.lastResult = -2;
            CameraController.getInstance().formatSdCard(fragment, -2);
            return;
        }
        StatisticHelper.sendEventResult(fragment.getActivity(), "CameraSetting_FormatSD", "Without Controller");
        fragment.lastResult = 0;
        CameraController.getInstance().formatSdCard(fragment, 0);
    }
}
