package com.yi.jump.settings.ui.fragment;

import com.yi.jump.main.BaseActivity;

/**
 * Shows a result code on the hosting activity, which must be a BaseActivity.
 */
class ActivityIntRunnable implements Runnable
{
    final SystemSettingFragment fragment;
    final int value;

    ActivityIntRunnable(SystemSettingFragment fragment, int value)
    {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run()
    {
        ((BaseActivity)fragment.getActivity()).showErrorDialog(value);
    }
}
