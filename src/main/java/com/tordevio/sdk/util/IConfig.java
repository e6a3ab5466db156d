package com.tordevio.sdk.util;

/**
 * Where and as whom the app talks to the backend.
 */
public interface IConfig {
    /** Base URL of the backend API, ending with a slash. */
    String getBaseUrl();

    /** Log tag of the app. */
    String getTag();

    /** Key of this client; also the name of the SharedPreferences file of the sync times. */
    String getClientKey();
}
