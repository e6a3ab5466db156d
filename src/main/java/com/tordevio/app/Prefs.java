package com.tordevio.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.tordevio.sdk.auth.Authentication;

/**
 * The app's stored state in the default SharedPreferences.
 */
public class Prefs {
    private static final String KEY_IDENTITY = "identity";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean hasIdentity(Context context) {
        return prefs(context).contains(KEY_IDENTITY);
    }

    /** The signed-in driver, or null. */
    public static Authentication getIdentity(Context context) {
        final String json = prefs(context).getString(KEY_IDENTITY, null);
        return json == null ? null : new Gson().fromJson(json, Authentication.class);
    }

    public static void setIdentity(Context context, Authentication identity) {
        prefs(context).edit().putString(KEY_IDENTITY, new Gson().toJson(identity)).apply();
    }
}
