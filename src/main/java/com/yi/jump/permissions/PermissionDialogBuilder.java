package com.yi.jump.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Gathers the dialog options; anything left unset falls back to the defaults in PermissionDialog.
 */
public class PermissionDialogBuilder {


    private Object host;
    private Context context;
    private String message;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * -1 means "not set"; PermissionDialog replaces any value of zero or below with its own
     * default.
     */
    private int requestCode = -1;

    /**
     * Create a PermissionDialogBuilder given an Activity and a rationale String to display to the user.
     *
     * @param host      the host Activity for the rationale dialog.
     * @param rationale a message explaining to the user why the application requires these Permissions.
     */
    public PermissionDialogBuilder(Activity host, String rationale) {
        this.host = host;
        this.context = host;
        this.message = rationale;
    }

    /**
     * Create a PermissionDialogBuilder given a Fragment and a rationale String to display to the user.
     *
     * @param host      the host Fragment for the rationale dialog.
     * @param rationale a message explaining to the user why the application requires these Permissions.
     */
    public PermissionDialogBuilder(Fragment host, String rationale) {
        this.host = host;
        // getContext() returns null for a fragment that is not attached, so build this only after
        // attachment.
        this.context = host.getContext();
        this.message = rationale;
    }

    /**
     * Each call creates a new, independent dialog from the current settings.
     */
    public PermissionDialog build() {
        return new PermissionDialog(host, context, message, title, positiveButtonText,
                negativeButtonText, negativeListener, requestCode);
    }


    public PermissionDialogBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A null listener leaves the button with only the standard dismiss behavior; empty text falls
     * back to the platform's cancel label.
     */
    public PermissionDialogBuilder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener
            negativeListener) {
        this.negativeButtonText = negativeButtonText;
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * Empty or null text falls back to the platform's OK label.
     */
    public PermissionDialogBuilder setPositiveButton(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }
}
