package com.tordevio.sdk.util;

import android.widget.Toast;

/**
 * Toast helpers.
 */
public class TimedToast {

    /** Hides the toast if it shows and keeps it from showing later; null is ignored. */
    public static void cancel(Toast toast) {
        if (toast != null) {
            toast.cancel();
        }
    }
}
