package com.tordevio.sdk.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Debugging help for intents.
 */
public class IntentHelper {

    /** Logs every extra of the intent under the tag. */
    public static void dumpExtras(String tag, Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.d(tag, "No extras");
            return;
        }
        for (String key : extras.keySet()) {
            Log.d(tag, key + " = " + extras.get(key));
        }
    }
}
