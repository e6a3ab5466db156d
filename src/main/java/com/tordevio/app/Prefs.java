package com.tordevio.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.tordevio.app.settings.SettingsActivity;
import com.tordevio.sdk.auth.Authentication;
import com.tordevio.sdk.util.DashboardItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's stored state in the default SharedPreferences.
 */
public class Prefs {
    private static final String KEY_IDENTITY = "identity";
    private static final String KEY_DASHBOARD_ALERTS = "dashboard_alerts";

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

    /** Forgets the signed-in driver and the settings changes that were not yet sent for them. */
    public static void clearIdentity(Context context) {
        prefs(context).edit().remove(KEY_IDENTITY).remove(SettingsActivity.PREF_SAVED_SETTINGS).apply();
    }

    public static boolean hasDashboardAlerts(Context context) {
        return !getDashboardAlerts(context).isEmpty();
    }

    /** The alert cards that the dashboard shows, such as the bypass service's; empty when none. */
    public static List<DashboardItem> getDashboardAlerts(Context context) {
        final String json = prefs(context).getString(KEY_DASHBOARD_ALERTS, null);
        return json == null ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList(new Gson().fromJson(json, DashboardItem[].class)));
    }

    /** Stores the alert cards; null clears them. */
    public static void setDashboardAlerts(Context context, List<DashboardItem> alerts) {
        if (alerts == null) {
            prefs(context).edit().remove(KEY_DASHBOARD_ALERTS).apply();
        } else {
            prefs(context).edit().putString(KEY_DASHBOARD_ALERTS, new Gson().toJson(alerts)).apply();
        }
    }
}
