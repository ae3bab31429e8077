/*
 * Stateless permission helpers: hasPermissions decides whether asking is needed,
 * requestPermissions shows a rationale dialog whose buttons hand host, code and list to their
 * listeners, and somePermissionPermanentlyDenied reads the system's rationale flags.
 */
package com.yi.jump.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions, with a rationale first and, for permissions denied for
 * good, the way to the app's settings.
 */
public class EasyPermissions {

    /**
     * A host told of the permissions the user refused.
     */
    public interface PermissionCallbacks {
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /** Whether every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String[] perms) {
        // An empty array skips the loop and counts as granted; the first permission not granted
        // returns false at once.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Explains why the permissions are needed, then asks for them; refusing reports them denied. */
    public static void requestPermissions(Activity host, String rationale, int requestCode, ArrayList<String> perms) {
        // setCancelable(false) stops back and outside taps from closing the dialog, so one of the
        // two button listeners always runs.
        new AlertDialog.Builder(host)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new RequestPermissionsClickListener(host, perms, requestCode))
                .setNegativeButton(android.R.string.cancel, new DeniedCallbackClickListener(host, requestCode, perms))
                .create()
                .show();
    }

    /** Whether any of the denied permissions will not be asked for again by the system. */
    public static boolean somePermissionPermanentlyDenied(Object host, List<String> perms) {
        // A support Fragment is resolved to its activity, and any other host is cast to Activity.
        // shouldShowRequestPermissionRationale is also false for a permission never asked, so this
        // answer only means something after a denial.
        Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A host that is neither an Activity nor a support Fragment matches no branch, and nothing is
     * requested.
     */
    static void executePermissionsRequest(Object host, String[] perms, int requestCode) {
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        }
    }
}
