/*
 * Wraps an AlertDialog that shows the caller's rationale and title. Its positive button opens this
 * app's system settings page through SettingsClickListener, and its negative button runs the
 * caller's listener. The whole dialog is built in the constructor, so show only displays it. The
 * settings listener calls back into startActivityForResultCompat on this object to launch the page
 * from the host.
 */
package com.yi.jump.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class PermissionDialog {

    private AlertDialog mDialog;

    PermissionDialog(final Object host, Context context, String rationale, String title,
                     String positiveButton, String negativeButton, DialogInterface.OnClickListener
                             negativeButtonOnClickListener, int requestCode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(rationale);
        builder.setTitle(title);

        // Set default positive button text
        if (TextUtils.isEmpty(positiveButton)) {
            positiveButton = context.getString(android.R.string.ok);
        }

        // Set default negative button text
        if (TextUtils.isEmpty(negativeButton)) {
            negativeButton = context.getString(android.R.string.cancel);
        }
        // Set default settings request code
        int tempRequestCode = requestCode;
        // A code of zero or below is replaced by the fixed default, so a builder left at its -1
        // default still gets a positive code. For example 0 becomes 16061, while 5 stays 5.
        if (tempRequestCode <= 0) {
            tempRequestCode = 16061;
        }

        // Positive button opens the app settings screen
        builder.setPositiveButton(positiveButton,
                new SettingsClickListener(this, context, host, tempRequestCode));

        builder.setNegativeButton(negativeButton, negativeButtonOnClickListener);
        mDialog = builder.create();
    }

    /*
     * Starts startActivityForResult with compatibility for all API levels.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void startActivityForResultCompat(Object host, Intent intent, int requestCode) {
        // Only an Activity, a support Fragment or a framework Fragment can launch. Any other host
        // starts nothing, and the result returns to the host's onActivityResult under the given
        // code.
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    public void show() {
        mDialog.show();
    }
}
