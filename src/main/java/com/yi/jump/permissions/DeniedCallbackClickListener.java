/*
 * Dialog button handler that passes the stored request code and permission list to the host's
 * onPermissionsDenied when clicked. It does so only if the host implements
 * EasyPermissions.PermissionCallbacks; for any other host the click does nothing.
 */
package com.yi.jump.permissions;

import android.content.DialogInterface;

import java.util.ArrayList;

final class DeniedCallbackClickListener implements DialogInterface.OnClickListener {
    final Object host;
    final int requestCode;
    final ArrayList permissions;

    DeniedCallbackClickListener(Object host, int requestCode, ArrayList permissions) {
        this.host = host;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // report the denied permissions to the host
        if (host instanceof EasyPermissions.PermissionCallbacks) {
            ((EasyPermissions.PermissionCallbacks) host).onPermissionsDenied(requestCode
                    , permissions);
        }
    }
}
