/*
 * Task that dismisses and clears the open progress dialog, if any, then shows the error dialog for
 * errCode; the null check lets it run when no dialog is open.
 */
package com.yi.jump.settings.ui.activity;

class DismissProgressRunnable implements Runnable {

    final SettingValueActivity activity;
    final int errCode;

    DismissProgressRunnable(SettingValueActivity activity, int errCode) {
        this.activity = activity;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismissAllowingStateLoss();
            activity.progressDialog = null;
        }
        activity.showErrorDialog(errCode);
    }
}
