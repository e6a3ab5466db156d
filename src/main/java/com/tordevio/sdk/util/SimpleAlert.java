package com.tordevio.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One-button alerts with a title and a message.
 */
public class SimpleAlert {

    /** A builder with the title and message set, for callers that add their own buttons. */
    public static AlertDialog.Builder getBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public static AlertDialog showAlert(Context context, String title, String message) {
        return showAlert(context, title, message, true, null);
    }

    public static AlertDialog showAlert(Context context, String title, String message,
                                        DialogInterface.OnClickListener listener) {
        return showAlert(context, title, message, true, listener);
    }

    /** Shows the alert with an OK button; a null listener just closes it. */
    public static AlertDialog showAlert(Context context, String title, String message,
                                        boolean cancelable, DialogInterface.OnClickListener listener) {
        return getBuilder(context, title, message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
