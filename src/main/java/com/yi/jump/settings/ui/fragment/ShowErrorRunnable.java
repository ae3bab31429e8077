/*
 * Carries the code so the dialog can be posted for later; the activity is looked up when it runs,
 * not when built.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.main.BaseActivity;

/**
 * Shows a result code on the hosting activity, which must be a BaseActivity.
 */
class ShowErrorRunnable implements Runnable
{
    final SystemSettingFragment fragment;
    final int errCode;

    ShowErrorRunnable(SystemSettingFragment fragment, int errCode)
    {
        this.fragment = fragment;
        this.errCode = errCode;
    }

    @Override
    public void run()
    {
        ((BaseActivity)fragment.getActivity()).showErrorDialog(errCode);
    }
}
