package com.tordevio.sdk.auth;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.tordevio.app.Prefs;
import com.tordevio.sdk.auth.event.AuthFailedEvent;
import com.tordevio.sdk.auth.event.DriveAxleAuthSucceededEvent;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.UserAgent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Signs the driver in against the backend and keeps the identity.
 */
public class AuthManager {
    private final Application mApplication;

    @Inject IConfig mConfig;
    @Inject EventBus mEventBus;
    @Inject RequestQueue mRequestQueue;
    @Inject SessionManager mSessionManager;

    public AuthManager(Application application) {
        mApplication = application;
        ((InjectingApplication) application).getAppComponent().inject(this);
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
                    final Authentication auth = new Gson().fromJson(response, Authentication.class);
                    Prefs.setIdentity(mApplication, auth);
                    mSessionManager.setAuthentication(auth);
                    mEventBus.post(new DriveAxleAuthSucceededEvent());
                },
                error -> mEventBus.post(new AuthFailedEvent(
                        error.networkResponse != null && error.networkResponse.statusCode == 401))));
    }
}
