package com.tordevio.sdk.util.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog; an indeterminate one by default.
 */
public class ColoredProgressDialog extends ProgressDialog {

    public ColoredProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /** Creates and shows a dialog, like ProgressDialog.show with the same arguments. */
    public static ColoredProgressDialog show(Context context, CharSequence title, CharSequence message,
                                             boolean indeterminate, boolean cancelable) {
        final ColoredProgressDialog dialog = new ColoredProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
