package com.tordevio.sdk.auth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordevio.app.Prefs;
import com.tordevio.app.drivewyze.DrivewyzeHelper;
import com.tordevio.app.login.LoginActivity;
import com.tordevio.app.settings.SettingsActivity;
import com.tordevio.sdk.auth.event.AuthFailedEvent;
import com.tordevio.sdk.auth.event.DriveAxleAuthSucceededEvent;
import com.tordevio.sdk.auth.event.DriveAxleVerifySucceededEvent;
import com.tordevio.sdk.auth.event.LogoutEvent;
import com.tordevio.sdk.auth.event.RequestVerifyEvent;
import com.tordevio.sdk.auth.event.VerifyFailedEvent;
import com.tordevio.sdk.auth.event.VerifySucceededEvent;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.UserAgent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Signs the driver in against the backend and keeps the identity: verify fetches it again (sending
 * changed custom settings), a {@link LogoutEvent} drops it.
 */
public class AuthManager {
    private static final String KEY_LAST_SYNCED = "auth_last_synced";

    private final Application mApplication;

    @Inject IConfig mConfig;
    @Inject EventBus mEventBus;
    @Inject RequestQueue mRequestQueue;
    @Inject SessionManager mSessionManager;

    public AuthManager(Application application) {
        mApplication = application;
        ((InjectingApplication) application).getAppComponent().inject(this);
        mEventBus.register(this);
    }

    /** When the identity was last received from the backend, or null if never. */
    public static Date getLastSynced(Context context, IConfig config) {
        final long time = prefs(context, config).getLong(KEY_LAST_SYNCED, 0);
        return time == 0 ? null : new Date(time);
    }

    /**
     * Posts {@link DriveAxleAuthSucceededEvent} once the identity is stored, or
     * {@link AuthFailedEvent}; both on the main thread.
     */
    public void signIn(String username, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        mRequestQueue.add(new FormRequest(Request.Method.POST, mConfig.getBaseUrl() + "sessions", params,
                UserAgent.createHeaders(mConfig),
                response -> {
                    store(response);
                    mEventBus.post(new DriveAxleAuthSucceededEvent());
                },
                error -> mEventBus.post(new AuthFailedEvent(
                        error.networkResponse != null && error.networkResponse.statusCode == 401))));
    }

    /**
     * Asks the backend for the identity again with the given one's token, sending the changed
     * custom settings (field code to value; null sends none) and the extra headers. Posts
     * {@link VerifySucceededEvent} and {@link DriveAxleVerifySucceededEvent} once the answered
     * identity is stored and the settings changes saved for a later verify are dropped, or
     * {@link VerifyFailedEvent}; on the main thread.
     */
    public void verify(Authentication identity, Map<String, String> headers, JsonObject changes) {
        final Map<String, String> allHeaders = UserAgent.createHeaders(mConfig);
        allHeaders.putAll(headers);
        allHeaders.put("Authorization", "Token token=" + identity.getToken());
        final byte[] body = (changes != null ? changes : new JsonObject()).toString().getBytes(StandardCharsets.UTF_8);
        mRequestQueue.add(new StringRequest(Request.Method.POST, mConfig.getBaseUrl() + "sessions/verify",
                response -> {
                    store(response);
                    PreferenceManager.getDefaultSharedPreferences(mApplication).edit()
                            .remove(SettingsActivity.PREF_SAVED_SETTINGS).apply();
                    mEventBus.post(new VerifySucceededEvent());
                    mEventBus.post(new DriveAxleVerifySucceededEvent());
                },
                error -> mEventBus.post(new VerifyFailedEvent())) {
            @Override
            public Map<String, String> getHeaders() {
                return allHeaders;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        });
    }

    /**
     * A screen of a signed-in driver asks for the stored identity to be checked with the backend;
     * the settings changes still pending from the settings screen go with it.
     */
    public void onEvent(RequestVerifyEvent e) {
        final String saved = PreferenceManager.getDefaultSharedPreferences(mApplication)
                .getString(SettingsActivity.PREF_SAVED_SETTINGS, null);
        verify(Prefs.getIdentity(mApplication), new HashMap<>(), new Gson().fromJson(saved, JsonObject.class));
    }

    /**
     * Drops the identity and the messaging syncs, stops the bypass service and opens sign-in in a
     * new task.
     */
    public void onEventMainThread(LogoutEvent e) {
        Prefs.clearIdentity(mApplication);
        ConversationManager.forgetSyncs(mApplication, mConfig);
        mSessionManager.setAuthentication(null);
        DrivewyzeHelper.stopDrivewyzeServices(mApplication);
        mApplication.startActivity(new Intent(mApplication, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void store(String response) {
        final Authentication auth = new Gson().fromJson(response, Authentication.class);
        Prefs.setIdentity(mApplication, auth);
        mSessionManager.setAuthentication(auth);
        prefs(mApplication, mConfig).edit().putLong(KEY_LAST_SYNCED, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context, IConfig config) {
        return context.getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    }
}
