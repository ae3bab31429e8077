/*
 * Dialog button handler that, on click, converts the stored permission list to a String array. It
 * then asks EasyPermissions.executePermissionsRequest to request those permissions from the host
 * under the stored request code.
 */
package com.yi.jump.permissions;

import android.content.DialogInterface;

import java.util.ArrayList;

final class RequestPermissionsClickListener implements DialogInterface.OnClickListener {
    final Object host;
    final ArrayList permissions;
    final int requestCode;

    RequestPermissionsClickListener(Object host, ArrayList permissions, int requestCode) {
        this.host = host;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EasyPermissions.executePermissionsRequest(host, (String[]) permissions.toArray(new String[permissions.size()]), requestCode);
    }
}
