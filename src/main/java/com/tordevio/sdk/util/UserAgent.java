package com.tordevio.sdk.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers that identify the app to the backend.
 */
public class UserAgent {

    /** A new, mutable map, so callers can add their own headers. */
    public static Map<String, String> createHeaders(IConfig config) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", config.getClientKey() + " (Android " + Build.VERSION.RELEASE + ")");
        headers.put("X-Client-Key", config.getClientKey());
        return headers;
    }
}
