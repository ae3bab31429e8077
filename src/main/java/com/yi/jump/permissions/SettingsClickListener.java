/*
 * Positive-button handler for PermissionDialog that opens this app's details page in system
 * settings. It launches the page through the owning dialog's startActivityForResultCompat, so the
 * host gets the result under the stored request code.
 */
package com.yi.jump.permissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class SettingsClickListener implements DialogInterface.OnClickListener {

    final PermissionDialog dialog;
    final Context context;
    final Object host;
    final int requestCode;

    SettingsClickListener(PermissionDialog dialog, Context context, Object host, int requestCode) {
        this.dialog = dialog;
        this.context = context;
        this.host = host;
        this.requestCode = requestCode;
    }

    /**
     * The dialog parameter shadows the field of the same name, so the owning PermissionDialog is
     * reached through this.dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Create app settings intent
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name is taken from the context, so the settings page opens for this app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        // Start for result
        this.dialog.startActivityForResultCompat(host, intent, requestCode);
    }
}
